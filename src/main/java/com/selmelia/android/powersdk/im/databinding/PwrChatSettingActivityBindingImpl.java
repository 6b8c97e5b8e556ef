/*
 * Binds a chat settings screen to a PwrChatSetVM view model. The constructor collects 35 views
 * from the inflated root, creates six click callbacks and requests a full rebind. setChatSetVM
 * stores the model and schedules a rebind. executeBindings takes and clears the dirty bits under a
 * lock, reads the model's getters, works out visibility and clickability, and writes text,
 * visibility and listeners to the views. Clicks return through _internalCallbackOnClick with an id
 * from 1 to 6, which calls one view-model action when a model is set.
 */
package com.selmelia.android.powersdk.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmelia.android.powersdk.im.BR;
import com.selmelia.android.powersdk.im.R;

/**
 * Each click callback is built with this class as its listener, so every tap on a wired view
 * arrives in _internalCallbackOnClick with the id that callback was created with.
 */
public class PwrChatSettingActivityBindingImpl extends PwrChatSettingActivityBinding implements com.selmelia.android.powersdk.im.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so the bindings array is filled only from the bound views
        // and the id table below.
        sIncludes = null;
        // Views that have ids but no binding expressions go in slots 16 to 34. The 16 views given
        // setTag(null) in the constructor fill slots 0 to 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headView, 16);
        sViewsWithIds.put(R.id.scroll_view, 17);
        sViewsWithIds.put(R.id.chat_icon, 18);
        sViewsWithIds.put(R.id.avatarIv, 19);
        sViewsWithIds.put(R.id.chat_record_txt, 20);
        sViewsWithIds.put(R.id.msg, 21);
        sViewsWithIds.put(R.id.file, 22);
        sViewsWithIds.put(R.id.pic_vid, 23);
        sViewsWithIds.put(R.id.link, 24);
        sViewsWithIds.put(R.id.group_name_tag, 25);
        sViewsWithIds.put(R.id.group_qrcode_layout, 26);
        sViewsWithIds.put(R.id.group_brief_layout, 27);
        sViewsWithIds.put(R.id.brief_tag, 28);
        sViewsWithIds.put(R.id.brief_text, 29);
        sViewsWithIds.put(R.id.group_manager_layout, 30);
        sViewsWithIds.put(R.id.chat_top_layout, 31);
        sViewsWithIds.put(R.id.chat_top_cb, 32);
        sViewsWithIds.put(R.id.forbidden_msg_layout, 33);
        sViewsWithIds.put(R.id.forbidden_msg_cb, 34);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView10;
    /**
     * This field and its two neighbours hold bound views that have no public field, because
     * executeBindings still sets their visibility or listener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * This callback and the five beside it are created once in the constructor and reused for the
     * life of the binding.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public PwrChatSettingActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The highest slot used is 34, so the array needs 35 entries: 16 bound views plus 19
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private PwrChatSettingActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of locally observed fields, which matches onFieldChange never
        // reporting a change.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.CheckBox) bindings[32]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.CheckBox) bindings[34]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView) bindings[16]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.GridView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ScrollView) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Clears the tags on the bound views once they have been found; setRootTag then registers
        // this binding on the root view so it can be looked up from that view.
        this.chatName.setTag(null);
        this.clearMsgLayout.setTag(null);
        this.createGroupLl.setTag(null);
        this.groupInfoRl.setTag(null);
        this.groupName.setTag(null);
        this.groupNameLayout.setTag(null);
        this.leaveBtn.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.memImgView.setTag(null);
        this.memberNum.setTag(null);
        this.memberNumLayout.setTag(null);
        this.nameTv.setTag(null);
        this.rootLayout.setTag(null);
        this.singleInfoLl.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.selmelia.android.powersdk.im.generated.callback.OnClickListener(this, 6);
        // Each callback carries a fixed id, and those ids match the cases of the click switch.
        mCallback2 = new com.selmelia.android.powersdk.im.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.selmelia.android.powersdk.im.generated.callback.OnClickListener(this, 5);
        mCallback1 = new com.selmelia.android.powersdk.im.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.selmelia.android.powersdk.im.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.selmelia.android.powersdk.im.generated.callback.OnClickListener(this, 3);
        // Runs after the callbacks exist, because the 0x2 pass of executeBindings installs them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags rather than ORing them in, so a pending 0x1 or the
                // all-ones start value is replaced by 0x2. Every 0x3 test also matches 0x2, so
                // this one bit recomputes all values and reinstalls the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setChatSetVM or invalidateAll call until the next
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the chatSetVM variable belongs to this layout; any other id returns false without
        // changing state.
        if (BR.chatSetVM == variableId) {
            setChatSetVM((com.selmelia.android.powersdk.im.ui.chat.PwrChatSetVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChatSetVM(@Nullable com.selmelia.android.powersdk.im.ui.chat.PwrChatSetVM ChatSetVM) {
        // A null model is accepted. The next pass then sets the text to null, shows singleInfoLl
        // and hides groupInfoRl, the record row, the member views and the leave button.
        this.mChatSetVM = ChatSetVM;
        synchronized(this) {
            // Bit 0x1 refreshes values only; the plain listeners stay attached because only 0x2
            // reinstalls them.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chatSetVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the view model reach the views
        // only through setChatSetVM or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset inside the lock, so a change that arrives during binding
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selmelia.android.powersdk.im.ui.chat.PwrChatSetVM chatSetVM = mChatSetVM;
        java.lang.String chatSetVMMemberNum = null;
        java.lang.String chatSetVMChatName = null;
        boolean chatSetVMShowRecord = false;
        boolean chatSetVMGroupChat = false;
        boolean chatSetVMIsMember = false;
        boolean chatSetVMIsOwner = false;
        boolean chatSetVMIsOwnerNot = false;
        boolean chatSetVMIsAdmin = false;
        boolean isMemberAndGroupChat = false;
        boolean leaveBtnShown = false;
        boolean ownerOrAdmin = false;
        boolean groupNameEditable = false;
        int recordVISIBLERecordGONE = 0;
        int isGroupChatGroupInfoRlVISIBLEGroupInfoRlGONE = 0;
        int isGroupChatSingleInfoLlGONESingleInfoLlVISIBLE = 0;
        int isMemberMemImgViewVISIBLEMemImgViewGONE = 0;
        int leaveBtnVISIBLELeaveBtnGONE = 0;

        // Either a new model (0x1) or a full rebind (0x2) recomputes everything. Bits above 0x2
        // exist only in the local copy and record which branch each condition took, so later steps
        // read getters only when needed.
        if ((dirtyFlags & 0x3L) != 0) {

                if (chatSetVM != null) {
                    // read chatSetVM.showRecord
                    chatSetVMShowRecord = chatSetVM.getShowRecord();
                    // read chatSetVM.memberNum
                    chatSetVMMemberNum = chatSetVM.getMemberNum();
                    // read chatSetVM.chatName
                    chatSetVMChatName = chatSetVM.getChatName();
                    // read chatSetVM.groupChat
                    chatSetVMGroupChat = chatSetVM.getGroupChat();
                    // read chatSetVM.isMember
                    chatSetVMIsMember = chatSetVM.getIsMember();
                }
            // Bit 0x2000 records showRecord true and 0x1000 records false; the record row's
            // visibility comes from the same value.
            if((dirtyFlags & 0x3L) != 0) {
                if(chatSetVMShowRecord) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // For a group chat both 0x20000 and 0x80000 are set; for a single chat both
                // 0x10000 and 0x40000 are set.
                if(chatSetVMGroupChat) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // Of the bits set here, later steps test only 0x8 (isMember true); it gates
                // reading isOwner and computing ownerOrAdmin.
                if(chatSetVMIsMember) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
            }


                // read chatSetVM.showRecord ? View.VISIBLE : View.GONE
                recordVISIBLERecordGONE = chatSetVMShowRecord ? android.view.View.VISIBLE : android.view.View.GONE;
                // read chatSetVM.groupChat ? View.VISIBLE : View.GONE
                isGroupChatGroupInfoRlVISIBLEGroupInfoRlGONE = chatSetVMGroupChat ? android.view.View.VISIBLE : android.view.View.GONE;
                // read chatSetVM.groupChat ? View.GONE : View.VISIBLE
                isGroupChatSingleInfoLlGONESingleInfoLlVISIBLE = chatSetVMGroupChat ? android.view.View.GONE : android.view.View.VISIBLE;
                // read chatSetVM.isMember ? View.VISIBLE : View.GONE
                isMemberMemImgViewVISIBLEMemImgViewGONE = chatSetVMIsMember ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

                // isOwner is read only for a member. Not being the owner sets 0x100000, which
                // later triggers the isAdmin read.
                if (chatSetVM != null) {
                    // read chatSetVM.isOwner
                    chatSetVMIsOwner = chatSetVM.getIsOwner();
                }
            if((dirtyFlags & 0x8L) != 0) {
                if(chatSetVMIsOwner) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }
        // isMemberAndGroupChat is true only when both values are true; 0x80 records that case and
        // gates the second isOwner read.
        if ((dirtyFlags & 0x3L) != 0) {

                // read chatSetVM.isMember ? chatSetVM.groupChat : false
                isMemberAndGroupChat = chatSetVMIsMember ? chatSetVMGroupChat : false;
            if((dirtyFlags & 0x3L) != 0) {
                if(isMemberAndGroupChat) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // For a member of a group chat, isOwner is read again and negated for the leave button;
        // otherwise chatSetVMIsOwnerNot stays false.
        if ((dirtyFlags & 0x80L) != 0) {

                if (chatSetVM != null) {
                    // read chatSetVM.isOwner
                    chatSetVMIsOwner = chatSetVM.getIsOwner();
                }
            // Bit 0x80 implies isMember, so 0x8 is set here too and the owner bits are recorded
            // again with the same value.
            if((dirtyFlags & 0x8L) != 0) {
                if(chatSetVMIsOwner) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }


                // read !chatSetVM.isOwner
                chatSetVMIsOwnerNot = !chatSetVMIsOwner;
        }
        // Example: isMember true, groupChat true and isOwner false give 0x80, chatSetVMIsOwnerNot
        // true and a VISIBLE leave button. An owner, a non-member or a single chat gets GONE.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (chatSetVM.isMember && chatSetVM.groupChat) ? !chatSetVM.isOwner : false
                leaveBtnShown = isMemberAndGroupChat ? chatSetVMIsOwnerNot : false;
            if((dirtyFlags & 0x3L) != 0) {
                if(leaveBtnShown) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }


                // read leaveBtnShown ? View.VISIBLE : View.GONE
                leaveBtnVISIBLELeaveBtnGONE = leaveBtnShown ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // isAdmin is read only when 0x100000 is set, which needs a member who is not the owner;
        // for an owner, admin status is never queried and stays false.
        if ((dirtyFlags & 0x100000L) != 0) {

                if (chatSetVM != null) {
                    // read chatSetVM.isAdmin
                    chatSetVMIsAdmin = chatSetVM.getIsAdmin();
                }
        }
        // Without bit 0x8 (not a member), ownerOrAdmin keeps its false default.
        if ((dirtyFlags & 0x8L) != 0) {

                // read chatSetVM.isOwner ? true : chatSetVM.isAdmin
                ownerOrAdmin = chatSetVMIsOwner ? true : chatSetVMIsAdmin;
        }
        // Example: a member who is an admin but not the owner gives ownerOrAdmin true, so
        // groupNameEditable is true and 0x200 is set; any non-member gets false and 0x100.
        if ((dirtyFlags & 0x3L) != 0) {

                // read chatSetVM.isMember ? (chatSetVM.isOwner || chatSetVM.isAdmin) : false
                groupNameEditable = chatSetVMIsMember ? ownerOrAdmin : false;
            if((dirtyFlags & 0x3L) != 0) {
                if(groupNameEditable) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The chat name is written to three views (chatName, groupName and nameTv), and one
            // switch between group and single layouts shows exactly one of groupInfoRl and
            // singleInfoLl.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatName, chatSetVMChatName);
            this.groupInfoRl.setVisibility(isGroupChatGroupInfoRlVISIBLEGroupInfoRlGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupName, chatSetVMChatName);
            // groupNameEditable is passed as the clickable flag, so the name row responds to taps
            // only for a member who is the owner or an admin.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.groupNameLayout, mCallback4, groupNameEditable);
            this.leaveBtn.setVisibility(leaveBtnVISIBLELeaveBtnGONE);
            this.mboundView10.setVisibility(recordVISIBLERecordGONE);
            // mboundView11 shares groupInfoRl's visibility, and memberNumLayout shares
            // memImgView's member-only visibility.
            this.mboundView11.setVisibility(isGroupChatGroupInfoRlVISIBLEGroupInfoRlGONE);
            this.memImgView.setVisibility(isMemberMemImgViewVISIBLEMemImgViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberNum, chatSetVMMemberNum);
            this.memberNumLayout.setVisibility(isMemberMemImgViewVISIBLEMemImgViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, chatSetVMChatName);
            this.singleInfoLl.setVisibility(isGroupChatSingleInfoLlGONESingleInfoLlVISIBLE);
        }
        // The plain listeners are set only on a full rebind because they never change. They read
        // mChatSetVM at click time, so a swapped model is still reached.
        if ((dirtyFlags & 0x2L) != 0) {

            // The ids map to actions as follows: 1 on memberNumLayout shows members, 2 on
            // mboundView7 creates a group, 3 on createGroupLl converts a single chat, 4 on
            // groupNameLayout renames, 5 on clearMsgLayout clears messages and 6 on leaveBtn
            // quits.
            this.clearMsgLayout.setOnClickListener(mCallback5);
            this.createGroupLl.setOnClickListener(mCallback3);
            this.leaveBtn.setOnClickListener(mCallback6);
            this.mboundView7.setOnClickListener(mCallback2);
            this.memberNumLayout.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // chatSetVM
        com.selmelia.android.powersdk.im.ui.chat.PwrChatSetVM chatSetVM = mChatSetVM;
        // chatSetVM != null
        boolean chatSetVMJavaLangObjectNull = false;



        // The field is read once into a local, so the null check and the call use the same model;
        // a tap while no model is set does nothing.
        chatSetVMJavaLangObjectNull = (chatSetVM) != (null);
        // Each case calls exactly one view-model method and then breaks, and an unknown id falls
        // through the switch with no effect.
        switch(sourceId) {
            case 6: {

                if (chatSetVMJavaLangObjectNull) {


                    chatSetVM.quitGroup();
                }
                break;
            }
            case 2: {

                if (chatSetVMJavaLangObjectNull) {


                    chatSetVM.createGroup();
                }
                break;
            }
            case 5: {

                if (chatSetVMJavaLangObjectNull) {


                    chatSetVM.clearMsg();
                }
                break;
            }
            case 1: {

                if (chatSetVMJavaLangObjectNull) {


                    chatSetVM.showGroupMember();
                }
                break;
            }
            case 4: {

                if (chatSetVMJavaLangObjectNull) {


                    // This case can run only when groupNameEditable made the name row clickable
                    // during the last binding pass.
                    chatSetVM.changeGroupName();
                }
                break;
            }
            case 3: {

                if (chatSetVMJavaLangObjectNull) {


                    chatSetVM.convertSingle2Group();
                }
                break;
            }
        }
    }
    // dirty flag: 0x1L is chatSetVM, 0x2L marks a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
