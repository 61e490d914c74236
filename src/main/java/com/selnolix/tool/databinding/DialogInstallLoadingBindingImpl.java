/*
 * Turns an InstallLoadingDialog.InstallState into the dialog's visibility, text and icon.
 * setInstallState stores the state, sets flag 0x1, notifies observers of property 2 and requests a
 * rebind; invalidateAll sets 0x2 instead. executeBindings copies and clears the flags under the
 * lock. If either flag is set, it works out every view value from whether the state is LOADING,
 * SUCCESS or FAILED and then writes all of them in one block. No observable fields are tracked, so
 * a state change reaches the views only through setInstallState.
 */
package com.selnolix.tool.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.selnolix.tool.R;
import com.selnolix.tool.app.InstallLoadingDialog;

public class DialogInstallLoadingBindingImpl extends DialogInstallLoadingBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slots 6 to 8 are found by id; the other bound views, in slots 0 to 5, are found through
    // binding tags.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.app_install_apk_name, 6);
    sViewsWithIds.put(R.id.app_install_open_btn, 7);
    sViewsWithIds.put(R.id.app_install_ok_btn, 8);
  }
  /**
   * The progress bar (slot 1) and statusText (slot 3) are held here, not in the base class, and
   * are assigned after the super call returns.
   */
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final TextView statusText;

  public DialogInstallLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }
  private DialogInstallLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: nothing is observed, which matches the empty switch in onFieldChange.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.Button) bindings[8]
        , (android.widget.Button) bindings[4]
        , (android.widget.Button) bindings[7]
        , (android.widget.ImageView) bindings[2]
        );
    this.contentLayout.setTag(null);
    this.executeButton.setTag(null);
    this.statusIcon.setTag(null);
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    this.progressBar = (android.widget.ProgressBar) bindings[1];
    this.progressBar.setTag(null);
    this.statusText = (android.widget.TextView) bindings[3];
    this.statusText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x2, so the next bind recomputes every view from the current state.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 2 is the install state; other ids return false.
    if (2 == variableId) {
      setInstallState((com.selnolix.tool.app.InstallLoadingDialog.InstallState) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setInstallState(@Nullable com.selnolix.tool.app.InstallLoadingDialog.InstallState InstallState) {
    this.mInstallState = InstallState;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    java.lang.String executeButtonText = null;
    java.lang.String statusTextString = null;
    Drawable statusIconBackground = null;
    int installStateSUCCESSViewGONEViewVISIBLE = 0;
    int installStateSUCCESSViewVISIBLEViewGONE = 0;
    int installStateLOADINGViewVISIBLEViewGONE = 0;
    int installStateLOADINGViewGONEViewVISIBLE = 0;
    boolean installStateFAILED = false;
    boolean installStateLOADING = false;
    boolean installStateSUCCESS = false;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.selnolix.tool.app.InstallLoadingDialog.InstallState installState = mInstallState;

        // Either the state changed (0x1) or everything was invalidated (0x2); in both cases all
        // values are recomputed from installState.
        if ((dirtyFlags & 0x3L) != 0) {

                // read installState == InstallState.LOADING
                installStateLOADING = (installState) == (com.selnolix.tool.app.InstallLoadingDialog.InstallState.LOADING);
                // read installState == InstallState.SUCCESS
                installStateSUCCESS = (installState) == (com.selnolix.tool.app.InstallLoadingDialog.InstallState.SUCCESS);
                if(installStateLOADING) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                // This is always true here because the outer test is the same. When the state is
                // not SUCCESS, it sets 0x4 in the local copy, and that bit decides whether the
                // FAILED block below runs.
                if((dirtyFlags & 0x3L) != 0) {
                    if(installStateSUCCESS) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                // read installState == InstallState.LOADING ? @string/app_install_btn_background_execute : @string/app_install_btn_got_it
                executeButtonText = executeButton.getResources().getString(installStateLOADING ? R.string.app_install_btn_background_execute : R.string.app_install_btn_got_it);
                // read installState == InstallState.LOADING ? View.GONE : View.VISIBLE
                installStateLOADINGViewGONEViewVISIBLE = ((installStateLOADING) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read installState == InstallState.LOADING ? View.VISIBLE : View.GONE
                installStateLOADINGViewVISIBLEViewGONE = ((installStateLOADING) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read installState == InstallState.SUCCESS ? View.GONE : View.VISIBLE
                installStateSUCCESSViewGONEViewVISIBLE = ((installStateSUCCESS) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read installState == InstallState.SUCCESS ? View.VISIBLE : View.GONE
                installStateSUCCESSViewVISIBLEViewGONE = ((installStateSUCCESS) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read installState == InstallState.SUCCESS ? @drawable/ic_result_success : @drawable/ic_result_fail
                statusIconBackground = AppCompatResources.getDrawable(statusIcon.getContext(), installStateSUCCESS ? R.drawable.ic_result_success : com.selnolix.common.R.drawable.ic_result_fail);
        }
        // Entered when the state is not SUCCESS, through the 0x4 set above. FAILED picks the
        // failure text, and every other non-success state, including null, picks the loading text.
        if ((dirtyFlags & 0x4L) != 0) {

                // read installState == InstallState.FAILED
                installStateFAILED = (installState) == (com.selnolix.tool.app.InstallLoadingDialog.InstallState.FAILED);
                if(installStateFAILED) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                // read installState == InstallState.FAILED ? @string/app_install_result_failure : @string/app_install_result_loading
                statusTextString = statusText.getResources().getString(installStateFAILED ? R.string.app_install_result_failure : R.string.app_install_result_loading);
        }
        // For SUCCESS the success string replaces the text; otherwise the text chosen in the
        // FAILED block stands.
        if ((dirtyFlags & 0x3L) != 0) {
                if (installStateSUCCESS) {
                    statusTextString = statusText.getResources().getString(R.string.app_install_result_success);
                }
        }
        else {
                // Without either flag the text is reset, but the writes below are skipped as well,
                // so the views keep their values.
                statusTextString = null;
        }
        // Example: LOADING shows the progress bar, hides the status icon, keeps the execute button
        // visible and the content layout gone, and shows the loading text. SUCCESS shows the
        // content layout, the success icon and the success text, and hides the execute button.
        // FAILED shows the fail icon and the failure text, with the execute button visible.
        if ((dirtyFlags & 0x3L) != 0) {
            this.contentLayout.setVisibility(installStateSUCCESSViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.executeButton, executeButtonText);
            this.executeButton.setVisibility(installStateSUCCESSViewGONEViewVISIBLE);
            // The drawable is set as the icon's background through the binding adapter, after
            // AppCompatResources resolves it against the icon's own context.
            ViewBindingAdapter.setBackground(this.statusIcon, statusIconBackground);
            this.statusIcon.setVisibility(installStateLOADINGViewGONEViewVISIBLE);
            this.progressBar.setVisibility(installStateLOADINGViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.statusText, statusTextString);
        }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): installState
      flag 1 (0x2L): null
      flag 2 (0x4L): installState != InstallState.SUCCESS
    flag mapping end*/
}
