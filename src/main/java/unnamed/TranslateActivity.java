/*
 * Shows the translation page. Its button opens a chooser for an e-mail to the address a subclass
 * supplies, with a subject built from the app's name.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evribex.R;

/**
 * Invites the user to translate the app, with a button that writes an e-mail to the translator.
 */
public abstract class TranslateActivity extends AppCompatActivity implements View.OnClickListener {

    protected abstract String getTranslatorEmail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        findViewById(R.id.button_send_email).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto URI limits the choice to e-mail apps, and the chooser lets
        // the user pick one each time.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getTranslatorEmail()));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.translate_subject, getString(R.string.app_name)));
        startActivity(Intent.createChooser(intent, getString(R.string.translate_send_email)));
    }
}
