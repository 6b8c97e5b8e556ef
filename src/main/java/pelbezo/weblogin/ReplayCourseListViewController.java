/*
 * Drives the replay-course page. The adapter renders the course list owned by VPWebLoginMgr, and
 * refreshListActivity chooses between that list and a tip view. A click on a course opens the
 * file-list screen for it. initOnCreate must run first, because the other methods use the views it
 * looks up. The list is the manager's own object, so its in-place updates appear once
 * notifyDataSetChanged is called.
 */
package pelbezo.weblogin;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import pelbezo.common.NoClassTipView;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;

/**
 * 课堂列表第二页: 点播课程列表. 点击课程打开该课程的点播文件列表.
 */
public class ReplayCourseListViewController {
    private View m_View = null;
    private Activity m_Context = null;
    private ListView m_CourseListView = null;
    private NoClassTipView m_NoClassTipView = null;
    /**
     * The same list object that VPWebLoginMgr fills. It is null only until the first
     * refreshListActivity, and getCount reports 0 meanwhile.
     */
    private List<Map<String, Object>> m_CourseList = null;
    private final BaseAdapter m_Adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return m_CourseList == null ? 0 : m_CourseList.size();
        }

        @Override
        public Object getItem(int position) {
            return m_CourseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. A new row is inflated without attaching it, so the
            // ListView adds it itself.
            if (convertView == null)
                convertView = LayoutInflater.from(m_Context).inflate(R.layout.replaycourse_list_style, parent, false);
            Map<String, Object> item = m_CourseList.get(position);
            ((TextView) convertView.findViewById(R.id.text_CourseTitle)).setText(text(item, "CourseName"));
            ((TextView) convertView.findViewById(R.id.text_teacher)).setText(text(item, "PresenterName"));
            ((TextView) convertView.findViewById(R.id.text_totalnum)).setText(text(item, "TotalNum"));
            return convertView;
        }
    };

    /**
     * A missing key shows as an empty string rather than "null".
     */
    private static String text(Map<String, Object> item, String key) {
        Object value = item.get(key);
        return value == null ? "" : value.toString();
    }

    public void initOnCreate(View view, Activity activity) {
        m_View = view;
        m_Context = activity;
        m_NoClassTipView = new NoClassTipView(activity, (ViewGroup) view.findViewById(R.id.replayCourseNoneListView_Container));
        m_NoClassTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip retries: resetRequest zeroes the last-request tick count, then
                // page 1 of the courses is requested again.
                VPWebLoginMgr.getInstance().resetRequest();
                VPWebLoginMgr.getInstance().requestReplayCourseListInfo(1);
            }
        });
        m_CourseListView = (ListView) view.findViewById(R.id.replayCourseListView);
        m_CourseListView.setAdapter(m_Adapter);
        m_CourseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // id equals position because getItemId returns the position, so this reads the row
                // that was clicked.
                Map<String, Object> item = m_CourseList.get((int) id);
                Intent intent = new Intent();
                intent.putExtra("CourseID", text(item, "CourseID"));
                // The course ID goes as a string extra; tablets open the HD file-list screen.
                intent.setClass(m_Context, VPUtils.isPadDevice() ? ReplayFileListActivityHD.class : ReplayFileListActivity.class);
                m_Context.startActivity(intent);
            }
        });
    }

    public void refreshListActivity() {
        VPWebLoginMgr mgr = VPWebLoginMgr.getInstance();
        m_CourseList = mgr.getReplayCourseDataList();
        // Delayed wins over empty. The flag stays set after login until a course request is sent,
        // so an untouched page shows the delayed tip rather than the no-courses text.
        if (mgr.m_bReplayCourseDelayed) {
            m_CourseListView.setVisibility(View.GONE);
            m_NoClassTipView.setTipText(NoClassTipView.m_Delayed_DefaultText);
            m_NoClassTipView.setTipType(NoClassTipView.TypeEnum.UnknownType);
            m_NoClassTipView.showTipWindow();
        } else if (m_CourseList.isEmpty()) {
            m_CourseListView.setVisibility(View.GONE);
            m_NoClassTipView.setTipText("暂无点播课程");
            m_NoClassTipView.setTipType(NoClassTipView.TypeEnum.NoContent);
            m_NoClassTipView.showTipWindow();
        } else {
            m_CourseListView.setVisibility(View.VISIBLE);
            m_NoClassTipView.hideTipWindow();
        }
        // Called even when the list is hidden, so the adapter's count matches the refreshed list.
        m_Adapter.notifyDataSetChanged();
    }

    public void onNotifyDataSetChanged() {
        m_Adapter.notifyDataSetChanged();
    }

    /**
     * Passes true as setTipText's second argument, unlike the refresh path.
     */
    public void showErrorView(String strText, NoClassTipView.TypeEnum type) {
        m_CourseListView.setVisibility(View.GONE);
        m_NoClassTipView.setTipText(strText, true);
        m_NoClassTipView.setTipType(type);
        m_NoClassTipView.showTipWindow();
    }
}
