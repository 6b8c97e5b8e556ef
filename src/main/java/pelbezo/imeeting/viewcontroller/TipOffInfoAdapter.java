/*
 * Renders the tip-off rows from the controller's list of maps and sends the report. getView
 * inflates or reuses one item layout that holds every part view, hides all parts, then shows the
 * parts for the row kind read from the map. Reason rows show their label, a selected marker when
 * the label equals the controller's current choice, and divider lines chosen by label. Once a
 * reason is chosen, the submit row's button builds an UploadInfoPDU from that choice and the
 * controller's chat bundle, sends it through the meeting room, then asks the controller to exit.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.mtmgr.PDU.UploadInfoPDU;

class TipOffInfoAdapter extends BaseAdapter {
    private LayoutInflater m_Inflater;
    private List<Map<String, Object>> m_TipOffReasonList;
    private TipOffController m_tipOffController;

    /**
     * Holder cached in each inflated view's tag so recycled rows skip the findViewById lookups.
     */
    public final class ListItemView {
        ImageView firstLine;
        ImageView nextLine;
        ImageView finalLine;

        LinearLayout blankLayout;
        RelativeLayout tipOffInfoLayout;
        RelativeLayout tipOffSubmitLayout;
    }

    public TipOffInfoAdapter(Context context, List<Map<String, Object>> data,
                             TipOffController tipOffController) {
        m_Inflater = LayoutInflater.from(context);
        m_TipOffReasonList = data;

        this.m_tipOffController = tipOffController;
    }

    @Override
    public int getCount() {
        return m_TipOffReasonList.size();
    }

    @Override
    public Object getItem(int position) {
        return m_TipOffReasonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returning the position lets the controller's click handler use the id as a list index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = m_Inflater.inflate(R.layout.tipoff_listitem, null);

            listItemView.firstLine = (ImageView) convertView.findViewById(R.id.first_line);
            listItemView.nextLine = (ImageView) convertView.findViewById(R.id.next_line);
            listItemView.finalLine = (ImageView) convertView.findViewById(R.id.final_line);
            listItemView.blankLayout = (LinearLayout) convertView.findViewById(R.id.linearParam);
            listItemView.tipOffInfoLayout = (RelativeLayout) convertView.findViewById(R.id.tip_off_info_item);
            listItemView.tipOffSubmitLayout = (RelativeLayout) convertView.findViewById(R.id.tip_off_submit_layout);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // Recycled views keep the visibility of the row they last showed, so every part is hidden
        // here before the row kind turns its own parts back on.
        listItemView.firstLine.setVisibility(View.GONE);
        listItemView.nextLine.setVisibility(View.GONE);
        listItemView.finalLine.setVisibility(View.GONE);
        listItemView.blankLayout.setVisibility(View.GONE);
        listItemView.tipOffInfoLayout.setVisibility(View.GONE);
        listItemView.tipOffSubmitLayout.setVisibility(View.GONE);

        String strType = (String) m_TipOffReasonList.get(position).get(TipOffController.LIST_ITEM_TYPE);
        // A null type throws NullPointerException in this string switch; any other unknown type
        // leaves every part hidden.
        switch (strType) {
            case TipOffController.LIST_ITEM_REASON:
                onReasonItem(listItemView, position);
                break;
            case TipOffController.LIST_ITEM_BLANK:
                onBlankItem(listItemView);
                break;
            case TipOffController.LIST_ITEM_SUBMIT:
                onSubmitItem(listItemView);
                break;
            case TipOffController.LIST_ITEM_SEGMENT:
                onSegmentItem(listItemView, position);
                break;
            default:
                break;
        }

        return convertView;
    }


    /**
     * Blank row: shows the blank container with its spacer child visible and its text hidden.
     */
    private void onBlankItem(ListItemView listItemView) {
        listItemView.firstLine.setVisibility(View.GONE);
        listItemView.nextLine.setVisibility(View.GONE);
        listItemView.finalLine.setVisibility(View.GONE);
        listItemView.blankLayout.setVisibility(View.VISIBLE);
        listItemView.tipOffInfoLayout.setVisibility(View.GONE);
        listItemView.tipOffSubmitLayout.setVisibility(View.GONE);

        LinearLayout blankLayoutHidden = (LinearLayout) listItemView.blankLayout.findViewById(R.id.linearblank);
        TextView textViewParam = (TextView) listItemView.blankLayout.findViewById(R.id.textParam);
        blankLayoutHidden.setVisibility(View.VISIBLE);
        textViewParam.setVisibility(View.GONE);

    }

    /**
     * Heading row: reuses the same blank container but flips it, hiding the spacer and showing the
     * text set to the row's SEGMENT_NAME.
     */
    private void onSegmentItem(ListItemView listItemView, int position) {
        listItemView.firstLine.setVisibility(View.GONE);
        listItemView.nextLine.setVisibility(View.GONE);
        listItemView.finalLine.setVisibility(View.GONE);
        listItemView.blankLayout.setVisibility(View.VISIBLE);
        listItemView.tipOffInfoLayout.setVisibility(View.GONE);
        listItemView.tipOffSubmitLayout.setVisibility(View.GONE);

        String segName = (String) m_TipOffReasonList.get(position).get(TipOffController.SEGMENT_NAME);
        LinearLayout blankLayoutHidden = (LinearLayout) listItemView.blankLayout.findViewById(R.id.linearblank);
        TextView textViewParam = (TextView) listItemView.blankLayout.findViewById(R.id.textParam);
        blankLayoutHidden.setVisibility(View.GONE);
        textViewParam.setVisibility(View.VISIBLE);
        textViewParam.setText(segName);
    }

    /**
     * Without a controller there is no selection to compare, so the row keeps every part hidden by
     * getView.
     */
    private void onReasonItem(ListItemView listItemView, int position) {
        if (m_tipOffController == null)
            return;

        listItemView.blankLayout.setVisibility(View.GONE);
        listItemView.tipOffInfoLayout.setVisibility(View.VISIBLE);
        listItemView.tipOffSubmitLayout.setVisibility(View.GONE);

        TextView reasonTextView = (TextView) listItemView.tipOffInfoLayout.findViewById(R.id.reasontext);
        Button buttonSelected = (Button) listItemView.tipOffInfoLayout.findViewById(R.id.vp_btn_selected);
        reasonTextView.setVisibility(View.VISIBLE);
        String reason = (String) m_TipOffReasonList.get(position).get(TipOffController.TIP_OFF_REASON);
        reasonTextView.setText(reason);
        // The controller's selection starts empty, so no reason shows the marker until one is
        // tapped; the match is exact string equality.
        if (reason.compareTo(m_tipOffController.getStrSelected()) == 0) {
            buttonSelected.setVisibility(View.VISIBLE);
        } else {
            buttonSelected.setVisibility(View.GONE);
        }

        // Divider lines depend on the label, not the position: TIP_OFF_SEX, the first reason, gets
        // firstLine and nextLine, the last reason, TIP_OFF_OTHER, gets finalLine, and the four in
        // between get only nextLine.
        switch (reason) {
            case TipOffController.TIP_OFF_CHEAT:
            case TipOffController.TIP_OFF_ILLEGAL:
            case TipOffController.TIP_OFF_REVILE:
            case TipOffController.TIP_OFF_AD: {
                listItemView.firstLine.setVisibility(View.GONE);
                listItemView.nextLine.setVisibility(View.VISIBLE);
                listItemView.finalLine.setVisibility(View.GONE);
            }
            break;
            case TipOffController.TIP_OFF_OTHER: {
                listItemView.firstLine.setVisibility(View.GONE);
                listItemView.nextLine.setVisibility(View.GONE);
                listItemView.finalLine.setVisibility(View.VISIBLE);
            }
            break;
            case TipOffController.TIP_OFF_SEX: {
                listItemView.firstLine.setVisibility(View.VISIBLE);
                listItemView.nextLine.setVisibility(View.VISIBLE);
                listItemView.finalLine.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Submit row: shows only its layout and button, and sets a new click listener each time the
     * row is drawn, replacing the one from whatever row the view showed before.
     */
    private void onSubmitItem(ListItemView listItemView) {
        listItemView.firstLine.setVisibility(View.GONE);
        listItemView.nextLine.setVisibility(View.GONE);
        listItemView.finalLine.setVisibility(View.GONE);
        listItemView.blankLayout.setVisibility(View.GONE);
        listItemView.tipOffInfoLayout.setVisibility(View.GONE);
        listItemView.tipOffSubmitLayout.setVisibility(View.VISIBLE);

        Button submitButton = (Button) listItemView.tipOffSubmitLayout.findViewById(R.id.tip_off_submit_btn);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_tipOffController == null)
                    return;

                // Nothing is sent and the screen stays open until a reason has been chosen.
                if (m_tipOffController.getStrSelected().isEmpty())
                    return;

                // The report is sent before the screen closes; doExit itself only finishes
                // activities.
                sendTipOffPDU();
                m_tipOffController.doExit();
            }
        });
    }

    // 发送交流举报的PDU
    private void sendTipOffPDU() {
        if (m_tipOffController == null) {
            return;
        }

        // The server time is multiplied by 1000 because Date takes milliseconds, so it is read as
        // seconds; it is then written as yyyy-MM-dd HH:mm:ss in GMT+8 whatever the device zone.
        long tick = MeetingMgr.getInstance().getServerTime2() * 1000L;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date curDate = new Date(tick);
        String strDate = df.format(curDate);
        UploadInfoPDU tipOffPDU = new UploadInfoPDU();
        tipOffPDU.dwType = 1;
        // This is the bundle the hosting activity read from its intent and passed in through
        // setChatInfo.
        Bundle chatBundle = m_tipOffController.getChatInfo();
        // The selected reason label and a fixed TOV value go in first, then the chat fields copied
        // from the bundle under the same keys, plus the formatted time under TTM.
        tipOffPDU.Info.put("TOT", m_tipOffController.getStrSelected());
        tipOffPDU.Info.put("TOV", "1");
        tipOffPDU.Info.put("WID", chatBundle.getString("WID"));
        tipOffPDU.Info.put("CTP", chatBundle.getString("CTP"));
        tipOffPDU.Info.put("CTM", chatBundle.getString("CTM"));
        tipOffPDU.Info.put("TTM", strDate);
        tipOffPDU.Info.put("CID", chatBundle.getString("CID"));
        tipOffPDU.Info.put("CTX", chatBundle.getString("CTX"));
        // These six fields are copied only when non-empty, so an empty string in the bundle leaves
        // its key out of the report.
        if (!chatBundle.getString("NPFX").isEmpty())
            tipOffPDU.Info.put("NPFX", chatBundle.getString("NPFX"));
        if (!chatBundle.getString("NCPD").isEmpty())
            tipOffPDU.Info.put("NCPD", chatBundle.getString("NCPD"));
        if (!chatBundle.getString("NUSR").isEmpty())
            tipOffPDU.Info.put("NUSR", chatBundle.getString("NUSR"));
        if (!chatBundle.getString("NPWD").isEmpty())
            tipOffPDU.Info.put("NPWD", chatBundle.getString("NPWD"));
        if (!chatBundle.getString("PURL").isEmpty())
            tipOffPDU.Info.put("PURL", chatBundle.getString("PURL"));
        if (!chatBundle.getString("VURL").isEmpty())
            tipOffPDU.Info.put("VURL", chatBundle.getString("VURL"));

        // Sent through the room held by the MeetingMgr singleton.
        MeetingMgr.getInstance().m_Room.sendPDU2(tipOffPDU);
    }

}
