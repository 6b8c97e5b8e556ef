/*
 * Shows a file message's name, size and type icon and lets the user share the file from the header
 * or open it with the button. startActivityForResult stores a PwrMsgDetail in the intent under
 * "msgDetail". initView reads it back, fills the fields and views from it, and wires the open
 * button. The file path used for opening and sharing is the message's content.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrMsgDetail;
import com.selmelia.android.powersdk.base.util.PwrShapeUtils;
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.R2;

public class PwrFilePreviewActivity extends PWRBaseActivity {
    private static final String TAG = "PwrFilePreviewActivity";
    @BindView(R2.id.headerView)
    PwrPageHeaderView headerView;
    @BindView(R2.id.fileTypeIv)
    ImageView fileTypeIv; //文件类型图标
    @BindView(R2.id.fileNameTv)
    TextView fileNameTv; //文件名称
    @BindView(R2.id.fileSizeTv)
    TextView fileSizeTv; //文件大小
    @BindView(R2.id.openFileBtn)
    Button openFileBtn; //打开文件按钮
    private int dp4;
    private int blueColor;
    private String filePath;
    private String fileType;
    private String fileName;
    private String fileSize;
    private long realFileSize;
    private PwrMsgDetail msgDetail; //消息对象

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_file_preview;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    /**
     * A null or destroyed activity gets no launch; the detail is put under "msgDetail", the same
     * key getIntentData reads with getSerializableExtra.
     */
    public static void startActivityForResult(Activity context, PwrMsgDetail detail, int requestCode){
        if(context == null){
            return;
        }
        //判断activity是否已销毁
        if (context.isDestroyed()) return;
        Intent intent = new Intent(context, PwrFilePreviewActivity.class);
        intent.putExtra("msgDetail", detail);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initParam() {
        super.initParam();
        // 4dp converted to pixels; it is passed with blueColor to setRectangleShape to style the
        // open button's background.
        dp4 = PWRUiUtil.dp2px(4f);
        blueColor = getResources().getColor(R.color.pwr_main);
    }

    @Override
    public void initView() {
        super.initView();
        // getIntentData must run first, because initTheView and the click handlers read the fields
        // it fills.
        getIntentData();
        initTheView();
        initEvent();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        msgDetail = (PwrMsgDetail) intent.getSerializableExtra("msgDetail");
        // With no detail the page logs and finishes instead of showing anything.
        if (msgDetail == null) {
            PWRLogUtil.error(TAG, "数据为空");
            finish();
            return;
        }
        PWRLogUtil.info(TAG, "文件数据对象：" + JSON.toJSONString(msgDetail));
        // The message content is used as the file path for both open and share.
        filePath = msgDetail.getContent();
        fileType = msgDetail.getFileType();
        fileName = msgDetail.getFileName();
        fileSize = msgDetail.getFileSize();
        realFileSize = msgDetail.getRealFileSize();
    }

    private void initTheView() {
        //顶部标题栏
        headerView.createTitle(fileName);
        headerView.setSingleLine(true);
        headerView.createRightImgBtnTwo(getResources().getDrawable(R.mipmap.pwr_icon_file_share));
        headerView.setPageHeaderEvent(new PwrPageHeaderView.PageHeaderEvent() {
            @Override
            public void onNavBackClick() {
                finish();
            }

            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onRightBtnClick() {

            }

            @Override
            public void onRightBtnTwoClick() {
                //分享
                PWRFileUtil.shareFile(PwrFilePreviewActivity.this, fileName, filePath, realFileSize);
            }
        });
        fileNameTv.setText(fileName); //文件名称
        fileSizeTv.setText("文件大小：" +  fileSize); //文件大小

        //文件类型图标
        PWRLogUtil.debug(TAG, "原文件类型：" + fileType);
        // The raw file type is mapped by getReExtName and the result names a mipmap
        // "pwr_icon_<name>"; getIdentifier returns 0 when no such resource exists, and that case
        // or an exception falls back to pwr_icon_other.
        String reName =  PWRFileUtil.getReExtName(fileType);
        PWRLogUtil.debug(TAG, "转换后的文件类型：" + reName);
        int fileTypeIdentifier = 0;
        try{
            fileTypeIdentifier = getResources().getIdentifier("pwr_icon_" + reName, "mipmap", getPackageName());
        }catch(Exception e){
            e.printStackTrace();
        }
        if(fileTypeIdentifier == 0){
            fileTypeIdentifier = R.mipmap.pwr_icon_other; //未知文件类型
        }
        fileTypeIv.setImageResource(fileTypeIdentifier); //文件类型图标
        //打开按钮背景
        PwrShapeUtils.setRectangleShape(openFileBtn, blueColor, dp4);
    }
    //事件
    private void initEvent(){
        openFileBtn.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A blank path only logs an error; the user gets no message.
                if(PwrValidateUtil.isBlank(filePath)){
                    PWRLogUtil.error(TAG, "文件地址为空，无法打开");
                    return;
                }
                //打开文件
                PWRFileUtil.openDocument(PwrFilePreviewActivity.this, fileName, filePath);
            }
        });
    }

}
