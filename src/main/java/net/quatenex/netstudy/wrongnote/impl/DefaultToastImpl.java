/*
 * Shows messages as short toasts centred on screen and builds loading dialogs. All five message
 * kinds, plain, success, fail, warn and error, look identical, since each forwards to the same
 * private show method.
 */
package net.quatenex.netstudy.wrongnote.impl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import net.quatenex.netstudy.wrongnote.interfaces.ToastInterface;

public class DefaultToastImpl implements ToastInterface {
    @Override
    public void showToast(Context context, String content, int rotation) {
        show(context,content,rotation);
    }

    @Override
    public void showSuccess(Context context, String content, int rotation) {
        show(context,content,rotation);
    }

    @Override
    public void showFail(Context context, String content, int rotation) {
        show(context,content,rotation);
    }

    @Override
    public void showWarn(Context context, String content, int rotation) {
        show(context,content,rotation);
    }

    @Override
    public void showError(Context context, String content, int rotation) {
        show(context,content,rotation);
    }
    private void show(Context context,String content,int rotation){
        Toast toast = Toast.makeText(context,content,Toast.LENGTH_SHORT);
        toast.setText(content);
        // Places the toast in the centre with no offset instead of at its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public Dialog showLoading(Context context, String content, int rotation) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(content);
        //设置是否不确定 值
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        //return progressDialog实例对象
        return progressDialog;
    }
}
