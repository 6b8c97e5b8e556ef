/*
 * Hands a local file to another installed app, either by launching a viewer directly or by letting
 * the user pick a target from a bottom-sheet grid. Both open and shareZip first ask getActivities
 * which activities accept the file's URI and MIME type. For doc, docx and zip files that answer is
 * narrowed to allow-lists of activity class names filled by init, and an empty result ends in a
 * toast. The picker path goes through showSelectApp, which builds the dialog, and startApp, which
 * sends the chosen activity a view or send intent. The single instance keeps at most one picker in
 * docDialog, which open and shareZip check and the dialog's dismiss listener clears.
 */
package com.selmelia.android.powersdk.page.web.openfile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.component.util.PWRProviderUtil;
import com.selmelia.android.powersdk.page.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开文件工具类
 */
public class OpenFileUtil
{
    // 压缩文件的分享列表
    private static ArrayList<String> zipApps;

    // 文档的打开列表
    private static ArrayList<String> docApps;

    // 有本地客户端的word的包列表
    private static ArrayList<String> packges;

    /**
     * Picker currently shown by this instance, or null; a non-null showing dialog makes open and
     * shareZip return without building a second one.
     */
    private Dialog docDialog;

    private OpenFileUtil()
    {
    }

    private static volatile OpenFileUtil instance;

    /**
     * Creates the instance lazily with double-checked locking on the class; the volatile field
     * lets the outer check skip the lock once it is set.
     */
    public static OpenFileUtil getInstance()
    {
        if (instance == null)
        {
            synchronized (OpenFileUtil.class)
            {
                if (instance == null)
                {
                    instance = new OpenFileUtil();
                    // The three lists are static but filled only here, on first creation, so
                    // getActivities and startApp depend on getInstance having been called once.
                    init();
                }
            }
        }
        return instance;

    }

    /**
     * 打开文件
     * @param ctx
     * @param path
     */
    public void open(Context ctx, String path)
    {
        // A null context is ignored silently, with no toast.
        if (ctx == null)
        {
            return;
        }
        String fileExt = PWRFileUtil.getFileExt(path);

        File file = new File(path);
        // For doc/docx the list is already filtered to docApps and for zip to zipApps, so a file
        // that installed apps can handle still ends in the toast below when none of them is on the
        // list.
        List<ResolveInfo> activities = getActivities(ctx, file, fileExt);

        if (activities == null || activities.size() == 0)
        {
            PWRToastUtil.showToastLong(ctx, "找不到打开此文件的应用");
            return;
        }

        // Word files go through the picker so only allow-listed apps are offered; every other
        // type, zip included, skips the picker and lets the system resolve a viewer.
        if (fileExt.equalsIgnoreCase("doc") || fileExt.equalsIgnoreCase("docx"))
        {
            if (docDialog != null && docDialog.isShowing())
            {
                return;
            }
            docDialog = showSelectApp(ctx, activities, file);
        }
        else
        {
            Intent intent = new Intent();
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context; the read grant lets the receiver open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            Uri fileUri = PWRProviderUtil.file2Uri(ctx, file);
            intent.setDataAndType(fileUri, getFileType(fileExt));
            // If no activity handles VIEW for this MIME type, the file is offered through SEND
            // with a wildcard type instead; when that also resolves nothing, the call ends without
            // feedback.
            if (intent.resolveActivity(ctx.getPackageManager()) != null)
            {
                ctx.startActivity(intent);
            }
            else
            {
                Intent sendIntent = new Intent();
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, PWRProviderUtil.file2Uri(ctx, file));
                sendIntent.setType("*/*");
                if (sendIntent.resolveActivity(ctx.getPackageManager()) != null)
                {
                    ctx.startActivity(sendIntent);
                }
            }
        }
    }

    /**
     * 分享ZIP文件
     * @param ctx
     * @param path
     */
    public void shareZip(Context ctx, String path)
    {
        if (ctx == null)
        {
            return;
        }
        String fileExt = PWRFileUtil.getFileExt(path);

        File file = new File(path);
        List<ResolveInfo> activities = getActivities(ctx, file, fileExt);

        if (activities == null || activities.size() == 0)
        {
            PWRToastUtil.showToastLong(ctx, "找不到打开此文件的应用");
            return;
        }

        // Any extension is accepted here: the picker always opens and lists zipApps matches for
        // zip, docApps matches for doc/docx, and every resolved activity for other types.
        if (docDialog != null && docDialog.isShowing())
        {
            return;
        }
        docDialog = showSelectApp(ctx, activities, file);

    }

    private static void init()
    {
        zipApps = new ArrayList<>();
        zipApps.add("com.tencent.mm.ui.tools.ShareImgUI");
        zipApps.add("com.tencent.mobileqq.activity.JumpActivity");
        zipApps.add("com.tencent.mobileqq.activity.qfileJumpActivity");

        docApps = new ArrayList<>();
        // Every zip share target is also a document target, so docApps is a superset of zipApps.
        docApps.addAll(zipApps);
        docApps.add("cn.wps.moffice.documentmanager.PreStartActivity2");
        docApps.add("com.microsoft.office.word.WordActivity");

        // These are package names, not activity names; startApp uses them to choose VIEW over
        // SEND.
        packges = new ArrayList<>();
        packges.add("com.microsoft.office.word");
        packges.add("cn.wps.moffice_eng");
        packges.add("com.tencent.docs");
    }

    private List<ResolveInfo> getActivities(Context ctx, File file, String fileExt)
    {
        Uri fileUri;
        // The query intent carries no action, only the file URI, its MIME type from getFileType
        // and a read grant.
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fileUri = PWRProviderUtil.file2Uri(ctx, file);
        intent.setDataAndType(fileUri, getFileType(fileExt));
        List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.size() == 0)
        {
            // Null means nothing matched the URI and type at all; after the filtering below an
            // empty list can also be returned, and both callers treat the two cases alike.
            return null;
        }
        if (fileExt.equalsIgnoreCase("doc") || fileExt.equalsIgnoreCase("docx"))
        {
            // 文档的打开列表
            List<ResolveInfo> results = new ArrayList<>();
            for (ResolveInfo info : list)
            {
                // Matching is by exact activity class name, so an app whose handling activity has
                // another class name is dropped.
                if (docApps.contains(info.activityInfo.name))
                {
                    results.add(info);
                }
            }
            list = results;
        }
        else if ("zip".equalsIgnoreCase(fileExt))
        {
            List<ResolveInfo> results = new ArrayList<>();
            for (ResolveInfo info : list)
            {
                if (zipApps.contains(info.activityInfo.name))
                {
                    results.add(info);
                }
            }
            list = results;
        }
        return list;
    }

    private String getFileType(String fileExt)
    {
        if (fileExt.equalsIgnoreCase("doc") || fileExt.equalsIgnoreCase("docx"))
        {
            return "application/msword";
        }
        else if (fileExt.equalsIgnoreCase("pdf"))
        {
            return "application/pdf";
        }
        else if (fileExt.equalsIgnoreCase("xls") || fileExt.equalsIgnoreCase("xlsx"))
        {
            return "application/vnd.ms-excel";
        }
        else if (fileExt.equalsIgnoreCase("zip"))
        {
            return "application/zip";
        }
        else if (fileExt.equalsIgnoreCase("png") || fileExt.equalsIgnoreCase("jpg") || fileExt.equalsIgnoreCase("jpeg"))
        {
            return "image/*";
        }
        return "text/plain";
    }

    private void startApp(Context context, ResolveInfo info, File file)
    {
        try
        {
            Intent intent = new Intent();

            // Apps whose package is in packges get a VIEW intent with the URI as data; every other
            // target gets SEND with the URI in EXTRA_STREAM and the file's MIME type.
            if (packges.contains(info.activityInfo.packageName))
            {
                intent.setAction(Intent.ACTION_VIEW);
                Uri fileUri = PWRProviderUtil.file2Uri(context, file);
                intent.setDataAndType(fileUri, getFileType(PWRFileUtil.getFileExt(file.getPath())));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            else
            {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, PWRProviderUtil.file2Uri(context, file));
                intent.setType(getFileType(PWRFileUtil.getFileExt(file.getPath())));
            }

            // Pins the intent to the exact activity picked in the grid, so the system chooser is
            // not shown.
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            // Any failure to launch, such as the chosen activity no longer existing, is reported
            // as a toast and logged instead of propagating to the dialog click.
            PWRToastUtil.showToastLong(context, "此应用打开失败，请尝试其他应用");
            PWRLogUtil.error("startapp", e.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    private Dialog showSelectApp(final Context ctx, final List<ResolveInfo> activities, final File file)
    {
        final Dialog dialog = new Dialog(ctx, R.style.kh_base_dialog);
        View parentView = LayoutInflater.from(ctx).inflate(R.layout.kh_base_dg_open_file, null);
        dialog.setContentView(parentView);

        final RecyclerView recyclerView = parentView.findViewById(R.id.recycleView);
        // Four icons per row; the adapter is built on the same activities list, so a click
        // position indexes straight into it.
        GridLayoutManager layoutManager = new GridLayoutManager(ctx, 4);
        recyclerView.setLayoutManager(layoutManager);

        final ShareAppAdapter adapter = new ShareAppAdapter(R.layout.kh_base_im_open_file, activities);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Launch first, then dismiss; dismissing fires the listener below, which clears
                // docDialog.
                startApp(ctx, activities.get(position), file);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        if (null != window)
        {
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface d)
            {
                // Clears the field only if it still points at this dialog, so dismissing an older
                // dialog cannot drop the reference to a newer one.
                if (docDialog == dialog)
                {
                    docDialog = null;
                }
            }
        });
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height, anchored to the screen bottom by the gravity set above.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();

        return dialog;
    }
}
