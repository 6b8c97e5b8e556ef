/*
 * Fetches the cloud document list on a worker thread and parses it into DocManger.DocOpenFileInfo
 * objects. Back on the UI thread it replaces the adapter's backing list and merges each entry into
 * DocManger. A row tap asks DocManger to open that document by its database ID, and DocManger's
 * change listener makes the adapter redraw, updating the opened marker. Only the UI thread touches
 * m_DocList, which the adapter reads during layout. The activity given to the constructor supplies
 * the adapter's context and the UI thread for results.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.R;

/**
 * Cloud document list (云端课件): the list comes from the document service
 * (GlobalSetting.m_strDocURL, JSON "docs": id, name, url, ext, size, time) into DocManger's cloud
 * file map; a tap asks the server to convert and open the document (DocManger.openDocFileFromCloud),
 * and the rows show the open state DocManger reports.
 */
public class DocOpenFileController {
    /**
     * Callback DocManger uses to report that cloud document state has changed.
     */
    public interface NotifyChangeListener {
        void onNotify();
    }

    private final Activity m_Activity;
    private View m_View = null;
    private ListView m_ListView = null;
    private TextView m_EmptyText = null;
    /**
     * This is the adapter's own backing list, so it is cleared and refilled in place, never
     * replaced.
     */
    private final List<DocManger.DocOpenFileInfo> m_DocList = new ArrayList<DocManger.DocOpenFileInfo>();
    private ArrayAdapter<DocManger.DocOpenFileInfo> m_Adapter = null;

    public DocOpenFileController(Activity act) {
        m_Activity = act;
    }

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_ListView = (ListView) m_View.findViewById(R.id.clouddoc_listview);
        m_EmptyText = (TextView) m_View.findViewById(R.id.clouddoc_empty_text);
        if (m_ListView != null) {
            m_Adapter = new ArrayAdapter<DocManger.DocOpenFileInfo>(m_Activity, android.R.layout.simple_list_item_1, m_DocList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView row = (TextView) super.getView(position, convertView, parent);
                    DocManger.DocOpenFileInfo info = getItem(position);
                    // A non-empty GUID marks an opened document; a row named "a.ppt" with a GUID
                    // reads "a.ppt  (已打开)".
                    row.setText(info.m_strDocName + (info.m_strDocGUID.isEmpty() ? "" : "  (已打开)"));
                    return row;
                }
            };
            m_ListView.setAdapter(m_Adapter);
            m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes m_DocList directly because the adapter displays that
                    // same list; the row's marker changes only once DocManger notifies.
                    DocManger.getInstance().openDocFileFromCloud(m_DocList.get(position).m_strDocDBID);
                }
            });
        }
        // A DocManger change redraws the rows from the current entries; the list itself is not
        // fetched again.
        DocManger.getInstance().setNotifyCloudDocInfoChangeListener(new NotifyChangeListener() {
            @Override
            public void onNotify() {
                if (m_Adapter != null)
                    m_Adapter.notifyDataSetChanged();
            }
        });
        // The first fetch starts as soon as the views are bound.
        doRefresh();
    }

    public View getView() {
        return m_View;
    }

    public boolean isEmptyCloudDocList() {
        return m_DocList.isEmpty();
    }

    public void doRefresh() {
        final String strURL = GlobalSetting.getInstance().m_strDocURL;
        // With no service address no request is made, and the empty text reflects whatever list is
        // already held.
        if (strURL.isEmpty()) {
            showEmpty();
            return;
        }
        // The HTTP request runs off the UI thread; only the result is posted back.
        new Thread("DocOpenFileController.doRefresh") {
            @Override
            public void run() {
                final List<DocManger.DocOpenFileInfo> docs = downloadDocList(strURL);
                m_Activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling happen in one UI-thread task, so the adapter
                        // never sees a half-built list; when two refreshes overlap, the one that
                        // finishes last wins.
                        m_DocList.clear();
                        for (DocManger.DocOpenFileInfo info : docs) {
                            DocManger.getInstance().updateCloudDocFileInfoMap(info);
                            m_DocList.add(info);
                        }
                        if (m_Adapter != null)
                            m_Adapter.notifyDataSetChanged();
                        // A failed download yields an empty list, so the old entries are gone and
                        // the empty text shows.
                        showEmpty();
                    }
                });
            }
        }.start();
    }

    private void showEmpty() {
        if (m_EmptyText != null)
            m_EmptyText.setVisibility(m_DocList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static List<DocManger.DocOpenFileInfo> downloadDocList(String strURL) {
        List<DocManger.DocOpenFileInfo> docs = new ArrayList<DocManger.DocOpenFileInfo>();
        ByteBuffer[] content = new ByteBuffer[1];
        // Either a false return or a missing body yields an empty list.
        if (!VPUtils.doGetHTTPContent(strURL, "", new Integer[1], content) || content[0] == null)
            return docs;
        try {
            // The body is decoded as UTF-8; a top-level object without "docs" gives a null array,
            // and the loop adds nothing.
            JSONArray array = new JSONObject(Charset.forName("UTF-8").decode(content[0]).toString()).optJSONArray("docs");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject doc = array.getJSONObject(i);
                DocManger.DocOpenFileInfo info = new DocManger.DocOpenFileInfo();
                // Missing fields fall back to empty strings and a size of 0 instead of failing the
                // entry.
                info.m_strDocDBID = doc.optString("id", "");
                info.m_strDocName = doc.optString("name", "");
                info.m_strDocURL = doc.optString("url", "");
                info.m_strDocExt = doc.optString("ext", "");
                info.m_dwDocLength = doc.optInt("size", 0);
                info.m_strDocDateTime = doc.optString("time", "");
                docs.add(info);
            }
        } catch (JSONException e) {
            // A parse error keeps the entries read before it, since each one is added as soon as
            // it is read.
            VPLog.logW("cloud doc list parse failed msg=%s", e.getMessage());
        }
        return docs;
    }
}
