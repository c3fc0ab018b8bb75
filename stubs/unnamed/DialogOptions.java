// Stand-in for the crash-reporting library's dialog settings: the two flags this code reads, plus the texts DialogTexts hands out.
package unnamed;

public final class DialogOptions {
    final String title;
    final String message;
    final String neutralText;
    final String negativeText;
    final String positiveText;
    final boolean showNegativeButton;
    final boolean showPositiveButton;

    public DialogOptions(String title, String message, String neutralText, String negativeText, String positiveText, boolean showNegativeButton, boolean showPositiveButton) {
        this.title = title;
        this.message = message;
        this.neutralText = neutralText;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.showNegativeButton = showNegativeButton;
        this.showPositiveButton = showPositiveButton;
    }
}
