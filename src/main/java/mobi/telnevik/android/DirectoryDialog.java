/*
 * Activity that browses folders, starting at START_PATH or at external storage, so the user can
 * pick a directory. listDirectory rebuilds two lists: the rows shown, which hold only "../" and
 * the directories, and fileNames, which holds the parent path, then the directory paths, then the
 * file paths. A row position therefore indexes the same entry in fileNames. onListItemClick
 * descends and records the scroll position for the folder being left. updateSelectButton enables
 * selection only for a readable listing at sufficient depth.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class DirectoryDialog extends ListActivity
{

    public DirectoryDialog()
    {
        fileNames = null;
        currentPath = "/";
        listingOk = false;
        scrollPositions = new HashMap();
    }

    private void listDirectory(String path)
    {
        // True only when moving to a shorter path, for example from /sdcard/music to /sdcard. Only
        // in that case is a saved row position restored.
        boolean scrollDown = path.length() < currentPath.length();
        // lastSelectedName still holds the previous folder's parent. When going up, that is the
        // folder being returned to, so this fetches the row saved when the user left it.
        Integer pos = (Integer)scrollPositions.get(lastSelectedName);
        currentPath = path;
        List pathList = new ArrayList();
        fileNames = new ArrayList();
        entries = new ArrayList();
        File f = new File(currentPath);
        File files[] = f.listFiles();
        // listFiles returns null for an unreadable path or a path that is not a directory. The
        // listing then shows no entries and selection stays disabled.
        listingOk = files != null;
        if(!listingOk) files = new File[0];
        pathView.setText((new StringBuilder()).append(getText(R.string.location)).append(": ").append(currentPath).toString());
        // The root gets no "../" row. Everywhere else, row 0 maps to the parent path.
        if(!currentPath.equals("/"))
        {
            pathList.add("../");
            addRow("../", R.drawable.folder);
            fileNames.add(f.getParent());
            lastSelectedName = f.getParent();
        }
        // Sorted maps keep directory rows and their paths in the same name order, so row and path
        // indexes line up.
        TreeMap dirMap = new TreeMap();
        TreeMap dirFile = new TreeMap();
        TreeMap fileMap = new TreeMap();
        TreeMap fileFile = new TreeMap();
        File afile[] = files;
        int i = 0;
        for(int j = afile.length; i < j; i++)
        {
            File file = afile[i];
            if(file.isDirectory())
            {
                String dirName = file.getName();
                dirMap.put(dirName, dirName);
                dirFile.put(dirName, file.getPath());
            } else
            {
                fileMap.put(file.getName(), file.getName());
                fileFile.put(file.getName(), file.getPath());
            }
        }

        // tailMap("") returns every entry, because the empty string sorts before any name.
        pathList.addAll(dirMap.tailMap("").values());
        pathList.addAll(fileMap.tailMap("").values());
        fileNames.addAll(dirFile.tailMap("").values());
        fileNames.addAll(fileFile.tailMap("").values());
        ListAdapter directoryList = new SimpleAdapter(this, entries, R.layout.directory_dialog_row, new String[] {
            "key", "image"
        }, new int[] {
            R.id.fdrowtext, R.id.fdrowimage
        });
        // Only directories get rows, so the files appended to fileNames are never reached by a row
        // position.
        for(Iterator iterator1 = dirMap.tailMap("").values().iterator(); iterator1.hasNext(); addRow((String)iterator1.next(), R.drawable.folder));
        ((SimpleAdapter)directoryList).notifyDataSetChanged();
        setListAdapter(directoryList);
        if(pos != null && scrollDown)
            getListView().setSelection(pos.intValue());
        updateSelectButton();
    }

    // Selection is only allowed at least two levels below the root
    private void updateSelectButton()
    {
        // Counts slashes and enables the button at the second one. For example, /sdcard has one
        // slash and stays disabled, while /sdcard/music reaches two.
        int pathDepth = 0;
        for(int i = 0; i < currentPath.length();)
        {
            if(currentPath.charAt(i) == '/')
            {
                pathDepth++;
                if(pathDepth == 2)
                {
                    selectButton.setEnabled(listingOk);
                    return;
                }
            }
            i++;
        }

        selectButton.setEnabled(false);
    }

    private void addRow(String name, int imgResID)
    {
        HashMap item = new HashMap();
        item.put("key", name);
        item.put("image", Integer.valueOf(imgResID));
        entries.add(item);
    }

    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        // Result code 0 is RESULT_CANCELED, so leaving reports a cancel until another result is
        // set.
        setResult(0, getIntent());
        setContentView(R.layout.directory_dialog_main);
        pathView = (TextView)findViewById(R.id.path);
        selectButton = (Button)findViewById(R.id.fdButtonSelect);
        selectButton.setEnabled(false);
        selectButton.setOnClickListener(new ConfirmSelectionListener(this));
        String startPath = getIntent().getStringExtra("START_PATH");
        if(startPath == null)
            startPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        listDirectory(startPath);
    }

    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        File file = new File((String)fileNames.get(position));
        if(file.isDirectory())
        {
            updateSelectButton();
            // Saves the tapped row under the folder being left, which is where a later upward move
            // looks for it.
            scrollPositions.put(currentPath, Integer.valueOf(position));
            listDirectory((String)fileNames.get(position));
            // The unreadable folder is still opened, with an empty listing, and the alert is shown
            // over it.
            if(!file.canRead())
                (new android.app.AlertDialog.Builder(this)).setIcon(R.drawable.icon).setTitle((new StringBuilder()).append("[").append(file.getName()).append("] ").append(getText(R.string.cant_read_folder)).toString()).setPositiveButton("OK", new NoOpDirectoryDialogListener(this)).show();
        } else
        {
            v.setSelected(true);
            selectButton.setEnabled(false);
        }
    }

    private List fileNames;
    String currentPath;
    private TextView pathView;
    private boolean listingOk;
    /**
     * Maps a folder path to the row position of the child folder entered from it.
     */
    private HashMap scrollPositions;
    private String lastSelectedName;
    private Button selectButton;
    private ArrayList entries;
}
