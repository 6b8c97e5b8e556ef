/*
 * Lists one row for each entry in ScreenMonitorMgr's user statistics map, with the nickname and
 * two roll-call counters. onCreate registers the activity with iMeetingApp, calls
 * requestStudentInfo and fills the list. onResume fills it again, and each refill rebuilds m_Rows
 * from scratch and notifies the adapter.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.ScreenMonitorMgr;
import pelbezo.imeeting.iMeetingApp;

/**
 * Teacher pad roll-call record: for each student of the class, how many roll calls they were in
 * and how many they answered (ScreenMonitorMgr's user statistics, asked for again on open).
 */
public class RollcallInfoActivityHD extends BaseActivity {
    /**
     * The adapter wraps this list, so it is cleared and refilled in place rather than replaced.
     */
    private final List<String> m_Rows = new ArrayList<String>();
    private ArrayAdapter<String> m_Adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iMeetingApp.getInstance().m_pRollcallInfoActivityHD = this;
        setContentView(R.layout.rollcall_info_hd);
        ListView listView = (ListView) findViewById(R.id.rollcall_info_list);
        m_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, m_Rows);
        listView.setAdapter(m_Adapter);
        findViewById(R.id.rollcall_info_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ScreenMonitorMgr.getInstance().requestStudentInfo();
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        m_Rows.clear();
        for (ScreenMonitorMgr.UserStatInfo stat : ScreenMonitorMgr.getInstance().m_AllUserStatInfoMap.values()) {
            // The first number is wUserRollCallSucessTimes and the second
            // wUserRollCallAttendTimes, e.g. 3 and 5 give "name  签到 3 / 5". Rows follow the map's
            // iteration order.
            m_Rows.add(String.format("%s  签到 %d / %d", stat.csNickName, stat.wUserRollCallSucessTimes, stat.wUserRollCallAttendTimes));
        }
        if (m_Adapter != null)
            m_Adapter.notifyDataSetChanged();
    }
}
