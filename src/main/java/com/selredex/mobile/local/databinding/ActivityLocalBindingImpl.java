/*
 * Connects one screen's views to a LocalViewModel. LiveData values for the URL, the client id,
 * their error texts and their enabled states are pushed into the edit fields and layouts, and chip
 * clicks, the submit button and text edits are routed back to view-model methods. Pending work is
 * tracked as bits in mDirtyFlags. setViewmodel, invalidateAll and the LiveData change handlers set
 * bits under the object's lock and request a rebind. executeBindings later takes and clears the
 * mask, and re-reads and re-applies only the values whose bits are set. Each listener object
 * carries a numeric source id, and the two _internalCallback methods dispatch on that id.
 */
package com.selredex.mobile.local.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selredex.mobile.local.BR;
import com.selredex.mobile.local.R;

/**
 * Implementing both Listener interfaces lets every click and text-change listener object forward
 * to this one instance, tagged with the source id it was built with.
 */
public class ActivityLocalBindingImpl extends ActivityLocalBinding implements com.selredex.mobile.local.generated.callback.OnTextChanged.Listener, com.selredex.mobile.local.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout pulls in no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no bound expression are placed into the bindings array by id: the
     * guideline goes to slot 12 and inputCardView to slot 13.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 12);
        sViewsWithIds.put(R.id.inputCardView, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Taken from bindings[10]; it receives viewmodel.url and the enableUrl state, and it reports
     * edits through callback 8.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText urlEditText;
    /**
     * The chips in slots 2 to 6 each get a click listener with source ids 2 to 6, in that order.
     * The default chip in slot 1 gets id 1.
     */
    @NonNull
    private final com.google.android.material.chip.Chip server1bChip;
    @NonNull
    private final com.google.android.material.chip.Chip server2aChip;
    @NonNull
    private final com.google.android.material.chip.Chip server2bChip;
    @NonNull
    private final com.google.android.material.chip.Chip dockerLinkChip;
    @NonNull
    private final com.google.android.material.chip.Chip localLinkChip;
    /**
     * Taken from bindings[8]; it receives viewmodel.clientId and the enableClientId state, and it
     * reports edits through callback 7.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText clientIdEditText;
    // listeners
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback8;
    /**
     * Listener objects are built once in the constructor and attached only when bit 0x80 is set.
     * They are never rebuilt when the view model changes, because they read mViewmodel at event
     * time.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks the view tree under root and fills a 14-slot array (indices 0 to 13) with
     * the views it finds by binding tag or by id.
     */
    public ActivityLocalBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * The 6 passed to super is the number of LiveData observer slots, 0 to 5, later used by
     * updateLiveDataRegistration and onFieldChange.
     */
    private ActivityLocalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.chip.Chip) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (android.widget.Button) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            );
        // Clearing each tag removes the marker mapBindings used to find the view, so the view's
        // tag is free again. setRootTag then links the root to this binding.
        this.clientIdLayout.setTag(null);
        this.defaultChip.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.urlEditText = (com.google.android.material.textfield.TextInputEditText) bindings[10];
        this.urlEditText.setTag(null);
        this.server1bChip = (com.google.android.material.chip.Chip) bindings[2];
        this.server1bChip.setTag(null);
        this.server2aChip = (com.google.android.material.chip.Chip) bindings[3];
        this.server2aChip.setTag(null);
        this.server2bChip = (com.google.android.material.chip.Chip) bindings[4];
        this.server2bChip.setTag(null);
        this.dockerLinkChip = (com.google.android.material.chip.Chip) bindings[5];
        this.dockerLinkChip.setTag(null);
        this.localLinkChip = (com.google.android.material.chip.Chip) bindings[6];
        this.localLinkChip.setTag(null);
        this.clientIdEditText = (com.google.android.material.textfield.TextInputEditText) bindings[8];
        this.clientIdEditText.setTag(null);
        this.submitBtn.setTag(null);
        this.urlLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.selredex.mobile.local.generated.callback.OnTextChanged(this, 8);
        // The ids given here must match the case labels in _internalCallbackOnTextChanged (7, 8)
        // and _internalCallbackOnClick (1 to 6, 9), or an event would reach no view-model method.
        mCallback6 = new com.selredex.mobile.local.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.selredex.mobile.local.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.selredex.mobile.local.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.selredex.mobile.local.generated.callback.OnClickListener(this, 9);
        mCallback7 = new com.selredex.mobile.local.generated.callback.OnTextChanged(this, 7);
        mCallback5 = new com.selredex.mobile.local.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.selredex.mobile.local.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.selredex.mobile.local.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings attaches the listeners and reads
        // all six values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: 0x80 is flag 7, and every per-property mask (0xc1
                // to 0xe0) contains 0x80. For example, 0x80 & 0xc1 = 0x80, which is not 0, so all
                // values are re-read and the listeners are attached.
                mDirtyFlags = 0x80L;
        }
        // This only schedules a pass; executeBindings does the actual work later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set by a LiveData change not yet applied, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewmodel is accepted. Any other id returns false, which tells the caller that
        // this layout has no such variable and that nothing changed.
        boolean variableSet = true;
        if (BR.viewmodel == variableId) {
            setViewmodel((com.selredex.mobile.local.ui.LocalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.selredex.mobile.local.ui.LocalViewModel Viewmodel) {
        // The field is assigned before the flag is set, so the scheduled pass reads the new model.
        // Flag 0x40 appears in every property mask, so all six LiveData are re-read and
        // re-registered. Bit 0x80 is not set, so the listeners are not re-attached.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding that the viewmodel variable changed, before the
        // rebind is queued.
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and slot n sets bit 1 <<
        // n. A true return means a rebind is needed; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelEnableClientId((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodelClientIdError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelUrlError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewmodelUrl((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewmodelClientId((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewmodelEnableUrl((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelEnableClientId(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelEnableClientId, int fieldId) {
        // LiveData changes arrive with BR._all. Any other fieldId is ignored and reported as
        // needing no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 alone re-runs only the enableClientId read and its enableTextField
                    // call.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelClientIdError(androidx.lifecycle.LiveData<java.lang.String> ViewmodelClientIdError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 selects only the clientIdError read and the errorText call on
                    // clientIdLayout.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelUrlError(androidx.lifecycle.LiveData<java.lang.String> ViewmodelUrlError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 selects only the urlError read and the errorText call on urlLayout.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelUrl(androidx.lifecycle.LiveData<java.lang.String> ViewmodelUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 selects only the url read and the setText on urlEditText.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelClientId(androidx.lifecycle.LiveData<java.lang.String> ViewmodelClientId, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x10 selects only the clientId read and the setText on clientIdEditText.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelEnableUrl(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelEnableUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x20 selects only the enableUrl read and the enableTextField call on
                    // urlEditText.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is taken and cleared inside the lock. A change that arrives during binding
            // then sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelClientIdError = null;
        java.lang.String viewmodelUrlError = null;
        java.lang.String viewmodelUrl = null;
        java.lang.String viewmodelClientId = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelEnableUrl = null;
        // mViewmodel is copied once, so the whole pass uses a single model even if setViewmodel
        // runs at the same time.
        com.selredex.mobile.local.ui.LocalViewModel viewmodel = mViewmodel;
        // These defaults (false or null) are what the views receive when the view model or its
        // LiveData is null.
        boolean viewmodelEnableClientIdGetValue = false;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelClientIdError1 = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelUrlError1 = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelUrl1 = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelClientId1 = null;
        boolean viewmodelEnableUrlGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelEnableClientId1 = null;

        // 0xff covers flags 0 to 7. With a zero mask, the pass reads nothing and touches no view.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is the property's own bit 0x1, plus 0x40 (new view model), plus 0x80
            // (invalidate all). If only clientIdError changed, the mask is 0x2; 0x2 & 0xc1 = 0, so
            // this block is skipped, and 0x2 & 0xc2 = 0x2 selects the next block.
            if ((dirtyFlags & 0xc1L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.enableClientId
                            viewmodelEnableClientId1 = viewmodel.getEnableClientId();
                        }
                        // Slot 0 ties this LiveData to case 0 of onFieldChange. Passing null when
                        // there is no view model drops any earlier observer in that slot.
                        updateLiveDataRegistration(0, viewmodelEnableClientId1);


                        // safeUnbox turns a null Boolean into false, so a LiveData with no value
                        // yet disables the field.
                        if (viewmodelEnableClientId1 != null) {
                            // read viewmodel.enableClientId.getValue()
                            viewmodelEnableClientIdGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelEnableClientId1.getValue());
                        }
            }
            // The same pattern with bit 0x2: slot 1 is registered, and a missing value leaves the
            // error text null.
            if ((dirtyFlags & 0xc2L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.clientIdError
                            viewmodelClientIdError1 = viewmodel.getClientIdError();
                        }
                        updateLiveDataRegistration(1, viewmodelClientIdError1);


                        if (viewmodelClientIdError1 != null) {
                            // read viewmodel.clientIdError.getValue()
                            viewmodelClientIdError = viewmodelClientIdError1.getValue();
                        }
            }
            // Bit 0x4 with slot 2, for the URL error text.
            if ((dirtyFlags & 0xc4L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.urlError
                            viewmodelUrlError1 = viewmodel.getUrlError();
                        }
                        updateLiveDataRegistration(2, viewmodelUrlError1);


                        if (viewmodelUrlError1 != null) {
                            // read viewmodel.urlError.getValue()
                            viewmodelUrlError = viewmodelUrlError1.getValue();
                        }
            }
            // Bit 0x8 with slot 3, for the URL string.
            if ((dirtyFlags & 0xc8L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.url
                            viewmodelUrl1 = viewmodel.getUrl();
                        }
                        updateLiveDataRegistration(3, viewmodelUrl1);


                        if (viewmodelUrl1 != null) {
                            // read viewmodel.url.getValue()
                            viewmodelUrl = viewmodelUrl1.getValue();
                        }
            }
            // Bit 0x10 with slot 4, for the client id string.
            if ((dirtyFlags & 0xd0L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.clientId
                            viewmodelClientId1 = viewmodel.getClientId();
                        }
                        updateLiveDataRegistration(4, viewmodelClientId1);


                        if (viewmodelClientId1 != null) {
                            // read viewmodel.clientId.getValue()
                            viewmodelClientId = viewmodelClientId1.getValue();
                        }
            }
            // Bit 0x20 with slot 5, for the URL enabled state; a missing value unboxes to false.
            if ((dirtyFlags & 0xe0L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.enableUrl
                            viewmodelEnableUrl = viewmodel.getEnableUrl();
                        }
                        updateLiveDataRegistration(5, viewmodelEnableUrl);


                        if (viewmodelEnableUrl != null) {
                            // read viewmodel.enableUrl.getValue()
                            viewmodelEnableUrlGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelEnableUrl.getValue());
                        }
            }
        }
        // The apply phase reuses the same masks as the read phase. A view is written only when its
        // local value was actually read; otherwise that local would still hold its null or false
        // default and would overwrite the view.
        if ((dirtyFlags & 0xc2L) != 0) {

            com.selredex.mobile.local.ui.util.BindingAdaptersKt.errorText(this.clientIdLayout, viewmodelClientIdError);
        }
        // Set only by invalidateAll, so in practice the listeners are attached on the first pass.
        if ((dirtyFlags & 0x80L) != 0) {

            this.defaultChip.setOnClickListener(mCallback1);
            // Only the on-text-changed hook is set and no inverse listener is given. Edits
            // therefore reach the view model through callback 8, not through two-way binding.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.urlEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback8, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.server1bChip.setOnClickListener(mCallback2);
            this.server2aChip.setOnClickListener(mCallback3);
            this.server2bChip.setOnClickListener(mCallback4);
            this.dockerLinkChip.setOnClickListener(mCallback5);
            this.localLinkChip.setOnClickListener(mCallback6);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.clientIdEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback7, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            // Callback 9 routes the button click to onSubmit.
            this.submitBtn.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // viewmodel.url flows into the field here. Edits flow back out through
            // onUrlTextChanged, so the view model sees its own value echoed on each change.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.urlEditText, viewmodelUrl);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // enableTextField receives false when there is no view model or no value yet.
            com.selredex.mobile.local.ui.util.BindingAdaptersKt.enableTextField(this.urlEditText, viewmodelEnableUrlGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // The same path as the URL field, fed from viewmodel.clientId.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.clientIdEditText, viewmodelClientId);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Uses the unboxed enableClientId value, which defaults to false.
            com.selredex.mobile.local.ui.util.BindingAdaptersKt.enableTextField(this.clientIdEditText, viewmodelEnableClientIdGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // The error text is null when no view model or value exists.
            com.selredex.mobile.local.ui.util.BindingAdaptersKt.errorText(this.urlLayout, viewmodelUrlError);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // Id 7 comes from the client id field and id 8 from the URL field; any other id does
        // nothing. Only the new text is forwarded, and the start, before and count arguments are
        // dropped.
        switch(sourceId) {
        case 7: {
        // localize variables for thread safety
        com.selredex.mobile.local.ui.LocalViewModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        // Text events that arrive before setViewmodel, or after it was set to null, are silently
        // ignored.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {



            viewmodel.onClientIdTextChanged(callbackArg_0);
        }
        break;
        }
        case 8: {
        // localize variables for thread safety
        com.selredex.mobile.local.ui.LocalViewModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        // The same null guard as case 7, applied to URL edits.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {



            viewmodel.onUrlTextChanged(callbackArg_0);
        }
        break;
        }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1 to 6 are the chips in slots 1 to 6 and id 9 is the submit button. Every case uses
        // the same null guard, so clicks without a view model do nothing.
        switch(sourceId) {
        case 1: {
            // localize variables for thread safety
            com.selredex.mobile.local.ui.LocalViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                // The default chip (id 1) calls onCheckedServer1a.
                viewmodel.onCheckedServer1a();
            }
            break;
        }
        case 2: {
            // localize variables for thread safety
            com.selredex.mobile.local.ui.LocalViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                // server1bChip (id 2) calls onCheckedServer1b.
                viewmodel.onCheckedServer1b();
            }
            break;
        }
        case 3: {
            // localize variables for thread safety
            com.selredex.mobile.local.ui.LocalViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                // server2aChip (id 3) calls onCheckedServer2a.
                viewmodel.onCheckedServer2a();
            }
            break;
        }
        case 4: {
            // localize variables for thread safety
            com.selredex.mobile.local.ui.LocalViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                // server2bChip (id 4) calls onCheckedServer2b.
                viewmodel.onCheckedServer2b();
            }
            break;
        }
        case 5: {
            // localize variables for thread safety
            com.selredex.mobile.local.ui.LocalViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                // dockerLinkChip (id 5) calls onCheckedDockerLink.
                viewmodel.onCheckedDockerLink();
            }
            break;
        }
        case 6: {
            // localize variables for thread safety
            com.selredex.mobile.local.ui.LocalViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                // localLinkChip (id 6) calls onCheckedLocalLink.
                viewmodel.onCheckedLocalLink();
            }
            break;
        }
        case 9: {
            // localize variables for thread safety
            com.selredex.mobile.local.ui.LocalViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                // The view model receives no arguments here; it works from its own state.
                viewmodel.onSubmit();
            }
            break;
        }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.enableClientId
        flag 1 (0x2L): viewmodel.clientIdError
        flag 2 (0x4L): viewmodel.urlError
        flag 3 (0x8L): viewmodel.url
        flag 4 (0x10L): viewmodel.clientId
        flag 5 (0x20L): viewmodel.enableUrl
        flag 6 (0x40L): viewmodel
        flag 7 (0x80L): null
    flag mapping end*/
}
