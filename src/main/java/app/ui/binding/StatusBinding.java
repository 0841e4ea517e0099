/*
 * Holds a status screen's root layout, action button, title text and progress bar as final fields,
 * assigned once in the constructor.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class StatusBinding {
    public final ConstraintLayout root;
    public final Button actionButton;
    public final TextView titleText;
    public final ProgressBar progressBar;

    public StatusBinding(ConstraintLayout root, Button actionButton, TextView titleText, ProgressBar progressBar, TextView messageText, TextView sizeText) {
        this.root = root;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.progressBar = progressBar;
    }
}
