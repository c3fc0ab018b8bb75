// Stand-in for the crash-reporting library's dialog texts, with only the members this code calls; it returns DialogOptions' texts.
package unnamed;

import android.content.Context;

final class DialogTexts {
    private final DialogOptions options;

    DialogTexts(Context context, DialogOptions options) {
        this.options = options;
    }

    String getTitle() {
        return options.title;
    }

    String getMessage() {
        return options.message;
    }

    String getNeutralText() {
        return options.neutralText;
    }

    String getNegativeText() {
        return options.negativeText;
    }

    String getPositiveText() {
        return options.positiveText;
    }
}
