/*
 * A view binding for a code-entry page rooted in a PlHideBordView. It holds a submit text, the
 * code input, a close image, two linear layouts, a second PlHideBordView, and phone info, resend
 * and title texts. All fields are non-null and set once. getRoot returns the root, so the page
 * works wherever a ViewBinding is expected.
 */
package jy.login;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.callaren.phonelogin.widget.PlHideBordView;

public final class LoginPageBinding implements ViewBinding {
    @NonNull
    public final PlHideBordView rootView;
    @NonNull
    public final AppCompatTextView btnGetSubmit;
    /**
     * etInputVerify is the only editable view in this binding.
     */
    @NonNull
    public final AppCompatEditText etInputVerify;
    @NonNull
    public final AppCompatImageView ivClose;
    @NonNull
    public final LinearLayout llInputArea;
    @NonNull
    public final LinearLayout llVerifyParent;
    /**
     * hideBordView is a field of its own beside rootView; the constructor takes both, and nothing
     * here requires them to differ.
     */
    @NonNull
    public final PlHideBordView hideBordView;
    @NonNull
    public final AppCompatTextView tvPhoneInfo;
    @NonNull
    public final AppCompatTextView tvResetGetVerify;
    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Parameters of the same type are told apart only by position, so the compiler cannot catch
     * two of them passed in the wrong order.
     */
    public LoginPageBinding(@NonNull PlHideBordView rootView, @NonNull AppCompatTextView btnGetSubmit, @NonNull AppCompatEditText etInputVerify, @NonNull AppCompatImageView ivClose, @NonNull LinearLayout llInputArea, @NonNull LinearLayout llVerifyParent, @NonNull PlHideBordView hideBordView, @NonNull AppCompatTextView tvPhoneInfo, @NonNull AppCompatTextView tvResetGetVerify, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnGetSubmit = btnGetSubmit;
        this.etInputVerify = etInputVerify;
        this.ivClose = ivClose;
        this.llInputArea = llInputArea;
        this.llVerifyParent = llVerifyParent;
        this.hideBordView = hideBordView;
        this.tvPhoneInfo = tvPhoneInfo;
        this.tvResetGetVerify = tvResetGetVerify;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns rootView, not hideBordView.
     */
    @Override
    @NonNull
    public PlHideBordView getRoot() {
        return rootView;
    }
}
