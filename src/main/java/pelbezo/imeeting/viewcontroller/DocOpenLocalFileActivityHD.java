/*
 * Builds a pick list of document files from two public storage folders and hands the tapped one to
 * OpenLocalFileMgr. onCreate scans the documents folder and then the downloads folder through
 * addDocFiles, which appends each folder's matches, sorted, to m_Files. The list shows their names
 * in that same order, so a row's position is also its index in m_Files. A tap sends that file's
 * absolute path with sendLocalFile(path, false) and closes the screen.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.OpenLocalFileMgr;
import pelbezo.imeeting.R;

/**
 * Teacher pad local document picker: office documents and PDFs in the device's documents and
 * download folders; the chosen one is uploaded and opened for the class (OpenLocalFileMgr).
 */
public class DocOpenLocalFileActivityHD extends BaseActivity {
    /**
     * Matched against the lowercased name as a suffix, so "Notes.PDF" counts as ".pdf".
     */
    private final static String[] DOC_EXTS = {".ppt", ".pptx", ".doc", ".docx", ".xls", ".xlsx", ".pdf"};

    /**
     * Filled only in onCreate, before the adapter is built; the click handler reads it by row
     * position.
     */
    private final List<File> m_Files = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_openlocalfile_hd);
        // Documents folder first, then downloads, which fixes the order of the rows.
        for (String strDir : new String[]{Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DOWNLOADS})
            addDocFiles(Environment.getExternalStoragePublicDirectory(strDir));
        List<String> names = new ArrayList<String>();
        for (File file : m_Files)
            names.add(file.getName());
        ListView listView = (ListView) findViewById(R.id.localdoc_listview);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into m_Files; it is valid because the names
                // were added in the same order as the files.
                OpenLocalFileMgr.getInstance().sendLocalFile(m_Files.get(position).getAbsolutePath(), false);
                finish();
            }
        });
        // The empty text shows only when neither folder gave a match.
        findViewById(R.id.localdoc_empty_text).setVisibility(m_Files.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.localdoc_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void addDocFiles(File dir) {
        // A null folder, or one that listFiles cannot read (it then returns null), adds nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        List<File> found = new ArrayList<File>();
        for (File file : files) {
            String strName = file.getName().toLowerCase(Locale.ROOT);
            for (String strExt : DOC_EXTS) {
                // isFile keeps out a folder whose name happens to end in an extension, and break
                // adds a file only once.
                if (file.isFile() && strName.endsWith(strExt)) {
                    found.add(file);
                    break;
                }
            }
        }
        // Each folder is sorted on its own by path name, so every documents-folder file stays
        // ahead of every downloads-folder file.
        Collections.sort(found);
        m_Files.addAll(found);
    }
}
