/*
 * Holds the views of a form screen so code can reach them through fields instead of looking each
 * one up by id: a scroll container, its root layout, two text input layouts with their edit texts,
 * a submit button and a progress bar. Each field is final and assigned once in the constructor.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding {
    public final NestedScrollView scrollView;
    public final ConstraintLayout root;
    public final TextInputLayout firstInputLayout;
    public final TextInputLayout secondInputLayout;
    public final Button submitButton;
    public final ProgressBar progressBar;
    public final TextInputEditText firstInput;
    public final TextInputEditText secondInput;

    /**
     * Arguments are matched by position, and several share a type (two TextInputLayouts, two
     * TextInputEditTexts), so swapping first and second still compiles but wires the fields to the
     * wrong views.
     */
    public FormBinding(
            NestedScrollView scrollView,
            AppCompatImageView extraImage,
            ConstraintLayout root,
            TextInputLayout firstInputLayout,
            TextInputLayout secondInputLayout,
            Button submitButton,
            ProgressBar progressBar,
            TextInputEditText firstInput,
            TextView extraText,
            TextInputEditText secondInput) {
        this.scrollView = scrollView;
        this.root = root;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

}
