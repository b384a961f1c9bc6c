/*
 * Dialog that browses external storage from its root, listing the non-hidden entries of the
 * current folder: files and folders, or folders only, depending on the mode given to getInstance.
 * Tapping a folder descends into it, tapping the Up row climbs back, and each move rebuilds the
 * item array, the adapter and the ListView's adapter. The current folder is _startPath, the names
 * descended through are stacked in _traversedDirs, and _firstLvl marks the root; these three must
 * change together. Results go to the caller's ISelectedItem listener: a tapped file, or in folder
 * mode a long-pressed folder or the Select button for the folder on screen.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.dalrodex.droidbuilding.onerepmaxcalc.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/*** A fragment for selecting a file or a folder from a list of files in a directory ***/
public class FileListFragment extends DialogFragment {

    /**
     * Mode values stored in the arguments; they choose the filter, title, info text, the Select
     * panel and whether long press selects.
     */
    public static final int SELECTION_MODE_FILE = 0;
    public static final int SELECTION_MODE_FOLDER = 1;
    private static final String PARAMETER_SELECTION_MODE = "FileListFragment.ParameterSelectionMode";

    /**
     * Stack of folder names entered below the root; Up pops the last one and cuts it off the path.
     */
    private final ArrayList<String> _traversedDirs = new ArrayList<>();
    /**
     * Folder whose contents are listed; starts at the external storage root and changes on every
     * move.
     */
    private File _startPath = new File("" + Environment.getExternalStorageDirectory());
    /**
     * True while the root is shown, which means no Up row is placed at index 0.
     */
    private Boolean _firstLvl = true;

    /**
     * May be null; each of the three places that fire it checks first.
     */
    private ISelectedItem _selectedItemListener;

    /**
     * Simple interface for getting results from the fragment with a parent activity or fragment.
     */
    public interface ISelectedItem
    {
        void OnFileSelected(String file);
        void OnFolderSelected(String folder);
    }

    /**Assign a listener for this Fragment*/
    public void SetSelectedItemListener(ISelectedItem listener)
    {
        _selectedItemListener = listener;
    }

    /*** instance method requiring the selection mode ***/
    public static FileListFragment getInstance(int selectionMode)
    {
        FileListFragment fragment = new FileListFragment();

        Bundle args = new Bundle();
        // The mode travels in the arguments so onCreate reads it back, also when the system
        // recreates the fragment.
        args.putInt(PARAMETER_SELECTION_MODE, selectionMode);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Rows shown by the adapter and rebuilt by loadFileList; array index i is list position i,
     * which the click handlers and getView rely on.
     */
    private FileListItem[] _fileList;
    private ListAdapter fileListAdapter;
    private FilenameFilter _fileFilter;
    private int _selectionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the dialog falls back to file mode.
        if (getArguments() != null) {
            _selectionMode = getArguments().getInt(PARAMETER_SELECTION_MODE);
        }
        else
        {
            _selectionMode = SELECTION_MODE_FILE;
        }

        // prepare filters
        switch (_selectionMode)
        {
            case SELECTION_MODE_FILE:
                // File mode keeps folders as well as files so the user can still navigate; only
                // hidden entries are dropped.
                _fileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        File sel = new File(dir, filename);
                        return ((sel.isFile() || sel.isDirectory()) && !sel.isHidden());
                    }
                };
                break;
            case SELECTION_MODE_FOLDER:
                // Folder mode drops every plain file, so only folders and the Up row are ever
                // listed.
                _fileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        File sel = new File(dir, filename);
                        return (sel.isDirectory() && !sel.isHidden());
                    }
                };
                break;
        }

        // The first list is built here, before any view exists, and onCreateView wraps it in an
        // adapter.
        loadFileList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filelist, container, false);

        switch (_selectionMode)
        {
            case SELECTION_MODE_FILE:
                getDialog().setTitle(getActivity().getString(R.string.select_file));
                break;
            case SELECTION_MODE_FOLDER:
                getDialog().setTitle(getActivity().getString(R.string.select_folder));
                break;
        }

        TextView tvInfo = (TextView)view.findViewById(R.id.tvInfo);
        if (_selectionMode == SELECTION_MODE_FOLDER)
        {
            tvInfo.setText(getActivity().getString(R.string.export_folder_info));
        }
        else
        {
            tvInfo.setText(getActivity().getString(R.string.export_file_info));
        }

        final ListView fileListView = (ListView)view.findViewById(R.id.fileListView);
        fileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In folder mode a long press returns the pressed entry joined to the current path
                // and closes the dialog. Below the first level, row 0 is the Up item, not a folder.
                if (_selectionMode == FileListFragment.SELECTION_MODE_FOLDER && (_firstLvl || i != 0)) {
                    if (_selectedItemListener != null)
                    {
                        // For example at /sdcard a long press on Download sends /sdcard/Download.
                        // The handler returns false, so the long press is not reported as
                        // consumed.
                        _selectedItemListener.OnFolderSelected(_startPath.toString() + "/" + _fileList[i].file);
                    }
                    FileListFragment.this.dismiss();
                }
                return false;
            }
        });
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id)
            {
                // The name is joined to the current folder to decide whether the row is a folder,
                // the Up row or a file.
                String chosenFile = _fileList[which].file;
                File sel = new File(_startPath + "/" + chosenFile);
                if (sel.isDirectory())
                {
                    // Descending: the name is pushed on the stack and the path extended, and since
                    // _firstLvl is now false the rebuilt list starts with Up.
                    _firstLvl = false;

                    // Adds chosen directory to list
                    _traversedDirs.add(chosenFile);
                    _fileList = null;
                    _startPath = new File("" + sel);

                    loadFileList();
                    loadAdapter();
                    fileListView.setAdapter(fileListAdapter);
                }
                else if (chosenFile.equalsIgnoreCase("up") && !sel.exists())
                {
                    // present directory removed from list
                    String s = _traversedDirs.remove(_traversedDirs.size() - 1);
                    // path modified to exclude present directory
                    _startPath = new File(_startPath.toString().substring(0, _startPath.toString().lastIndexOf(s)));
                    _fileList = null; // force file list reload

                    // The Up row is recognised by its name only when no real entry of that name
                    // exists here. For example at /sdcard/A/B with stack [A, B], B is popped and
                    // the path cut at its last "B" to "/sdcard/A/", which File turns into
                    // /sdcard/A; A stays on the stack, and only an empty stack brings back the
                    // root without Up.
                    if (_traversedDirs.isEmpty()) { // no more directories in the list, must come back to first level
                        _firstLvl = true;
                    }

                    loadFileList();
                    loadAdapter();
                    fileListView.setAdapter(fileListAdapter);
                }
                else if (_selectedItemListener != null)
                {
                    // Any other row is a file: its full path goes to the listener and the dialog
                    // closes; with no listener the tap does nothing.
                    _selectedItemListener.OnFileSelected(sel.toString());
                    FileListFragment.this.dismiss();
                }
            }
        });

        RelativeLayout panelButton = (RelativeLayout)view.findViewById(R.id.panelButton);

        // The Select panel exists only in folder mode.
        if (_selectionMode == SELECTION_MODE_FOLDER)
        {
            panelButton.setVisibility(View.VISIBLE);
        }
        else
        {
            panelButton.setVisibility(View.GONE);
        }

        Button btnSelected = (Button)view.findViewById(R.id.btnSelect);
        btnSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_selectedItemListener != null)
                {
                    // Selects the folder being shown rather than a row, so the root itself can be
                    // chosen.
                    _selectedItemListener.OnFolderSelected(_startPath.toString());
                }
                FileListFragment.this.dismiss();
            }
        });

        // Wraps the array built in onCreate, or the one rebuilt by the last move.
        loadAdapter();
        fileListView.setAdapter(fileListAdapter);
        return view;
    }

    private void loadFileList()
    {
        // mkdirs creates the current folder if it is missing; if it still does not exist,
        // _fileList is left as it was.
        _startPath.mkdirs();
        if (_startPath.exists()) {
            // list() returns null when the folder cannot be read, and that case is treated as an
            // empty folder.
            String[] fList = _startPath.list(_fileFilter);
            if (fList != null) {
                _fileList = new FileListItem[fList.length];
                for (int i = 0; i < fList.length; i++) {
                    // Every row starts with the file icon and switches to the folder icon if the
                    // entry is a directory.
                    _fileList[i] = new FileListItem(fList[i], R.drawable.icon_fileexplore_file);
                    // Convert into file path
                    File sel = new File(_startPath, fList[i]);
                    if (sel.isDirectory()) {
                        _fileList[i].icon = R.drawable.icon_fileexplore_directory;
                    }
                }
            }
            else
            {// no file in the folder
                _fileList = new FileListItem[0];
            }

            // adds the Up item when not at the first level
            if (!_firstLvl)
            {
                // The array grows by one and shifts right so Up sits at position 0: three entries
                // become four, at positions 1 to 3.
                FileListItem temp[] = new FileListItem[_fileList.length + 1];
                System.arraycopy(_fileList, 0, temp, 1, _fileList.length);
                temp[0] = new FileListItem("Up", R.drawable.icon_fileexplore_directory_up);
                _fileList = temp;
            }
        }
    }

    private void loadAdapter()
    {
        // Each row shows the item's toString(), its name, in a stock dialog row layout.
        fileListAdapter = new ArrayAdapter<FileListItem>(getActivity(),
                android.R.layout.select_dialog_item, android.R.id.text1, _fileList)
        {
            public View getView(int position, View convertView, ViewGroup parent)
            {
                //..Creates list view from superclass
                View view = super.getView(position, convertView, parent);

                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                // The icon is read from _fileList by position, so the array must be the one this
                // adapter was built from.
                textView.setCompoundDrawablesWithIntrinsicBounds(_fileList[position].icon, 0, 0, 0);
                // Converts 5 dp to pixels with rounding: at density 2.0 this is (int)(10 + 0.5) =
                // 10 px, at 1.5 it is (int)(7.5 + 0.5) = 8 px.
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                textView.setCompoundDrawablePadding(dp5);
                return view;
            }
        };
    }

    /**
     * One row: the entry name, which is also joined to paths, and its drawable id, which
     * loadFileList may change after construction.
     */
    private class FileListItem {
        public final String file;
        public int icon;
        public FileListItem(String file, Integer icon)
        {
            this.file = file;
            this.icon = icon;
        }

        @Override public String toString()
        {
            return file;
        }
    }
}
