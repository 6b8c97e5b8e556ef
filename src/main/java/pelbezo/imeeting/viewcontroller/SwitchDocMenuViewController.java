/*
 * Drives a document-switch list inside a menu view, filled with the document object IDs reported
 * by DocManger's network object client. initOnCreate builds the adapter once, refreshActiveDocData
 * reloads the IDs into it, and onClickedSwitchDocItem passes an item click on to the owner's
 * callback.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import pelbezo.docview.DocManger;
import pelbezo.docview.DocSwitchAdapter;
import pelbezo.imeeting.R;

public class SwitchDocMenuViewController {
    /**
     * The owner implements this to hear that a document item was clicked.
     */
    public interface ISwitchDocMenuController {
        public void onSwitchDocMenuItemClicked();
    }

    private View m_View = null;
    private DocSwitchAdapter m_docSwitchAdapter = null;
    private ListView m_docSwitchListView = null;
    ISwitchDocMenuController m_Callback = null;

    /**
     * The callback is also cast to Context for the adapter, so it must be a Context such as an
     * Activity.
     */
    public void initOnCreate(View v, ISwitchDocMenuController callback) {
        m_View = v;
        m_Callback = callback;

        // The adapter is built only once; later calls only update the view and callback.
        if (null == m_docSwitchAdapter) {
            ListView docSwitchListView = (ListView) v
                    .findViewById(R.id.docSwitchListView);
            // Without the list view the adapter stays null, so refreshes do nothing and the next
            // call tries again.
            if (null == docSwitchListView) {
                return;
            }
            m_docSwitchListView = docSwitchListView;
            m_docSwitchAdapter = new DocSwitchAdapter((Context) callback, this,
                    DocManger.getInstance().getNetObjClient().getAllDocObjIDs());
            m_docSwitchListView.setAdapter(m_docSwitchAdapter);
        }
    }

    public void refreshActiveDocData() {
        // Does nothing before initOnCreate has built the adapter.
        if (null != m_docSwitchAdapter) {
            m_docSwitchAdapter.setDocObjIDs(DocManger.getInstance()
                    .getNetObjClient().getAllDocObjIDs());
            m_docSwitchAdapter.notifyDataSetChanged();
        }
    }

    public void onClickedSwitchDocItem() {
        if (null != m_Callback) {
            m_Callback.onSwitchDocMenuItemClicked();
        }
    }

}
