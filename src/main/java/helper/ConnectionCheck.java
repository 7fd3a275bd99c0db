package helper;

import android.content.Context;

/** Made by LoginActivity with its context; no check is asked of it yet. */
public class ConnectionCheck {

    public ConnectionCheck(Context context) {
    }
}
