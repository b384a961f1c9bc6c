/*
 * Exports the app's data to a .json file in a folder the user chooses. Tapping the path field
 * opens FileListFragment in folder mode, asking for read permission first if needed, and the
 * chosen folder is written into that field. Tapping Export checks write and read permission, then
 * validate() builds the target path and rejects empty fields, an unwritable folder or an existing
 * file. On success Export() swaps the button for a progress bar and runs ExportAsyncTask, whose
 * result code picks a toast and restores the button. Permission answers come back through
 * onRequestPermissionsResult, matched by the two request codes.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.actionbars.UpdateActionBarFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.importexport.ExportAsyncTask;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ExportFragment extends UpdateActionBarFragment {

    /**
     * Appended to the typed name in validate(), so "max" becomes "max.json" and the user never
     * types the extension.
     */
    private static final String EXPORT_FILE_EXTENSION = ".json";
    /**
     * Request codes given to requestPermissions and matched in onRequestPermissionsResult to
     * resume the right action: 999 reopens the folder browser and 998 retries the export.
     */
    private static int REQUEST_PERMISSION_SHOW_FILE = 999;
    private static int REQUEST_PERMISSION_EXPORT = 998;

    private EditText etFileName;
    private EditText etPath;
    private Button btnExport;
    private ProgressBar progressWait;

    @Override
    public void onStart() {
        // Sets the export title and toolbar style through the inherited Listener before the base
        // onStart runs.
        Listener.BeginInitActionBar();
        Listener.ChangeTitle(getString(R.string.menu_export));
        Listener.ChangeStyle(R.style.ImportExportToolbarTheme);
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_export, container, false);

        progressWait = (ProgressBar)view.findViewById(R.id.progressWait);
        // Hidden until an export starts; Export() and its completion callback toggle it against
        // the Export button.
        progressWait.setVisibility(View.GONE);

        etFileName = (EditText)view.findViewById(R.id.etFileName);
        etPath = (EditText)view.findViewById(R.id.etPath);
        // Choosing a folder needs only read permission. If it is missing the request is made and
        // the browser opens from the result handler once granted; otherwise it opens at once.
        etPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionReadCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionReadCheck != PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_SHOW_FILE);
                }
                else {
                    ExportFragment.this.OnShowFileRequest();
                }
            }
        });

        btnExport = (Button)view.findViewById(R.id.btnExport);
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int permissionWriteCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionReadCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

                // Both permissions go in one request, write first, so the result handler expects
                // exactly two grant entries in that order.
                if (permissionWriteCheck != PackageManager.PERMISSION_GRANTED || permissionReadCheck != PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_EXPORT);
                }
                else {
                    ExportFragment.this.OnExportRequest();
                }
            }
        });

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_EXPORT)
        {
            // Export resumes only if both entries were granted; a denial or any other count does
            // nothing, and the user must tap Export again.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                OnExportRequest();
            }
        }
        else if (requestCode == REQUEST_PERMISSION_SHOW_FILE)
        {
            // The browser is opened from a Timer task with zero delay instead of directly from
            // this callback, and only the first grant entry, read permission, is checked.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ExportFragment.this.OnShowFileRequest();
                    }
                }
            }, 0);
        }
    }

    private void OnExportRequest()
    {
        // validate() shows its own toast on every failure and returns an empty string, so no
        // message is needed here.
        String fileName = validate();

        if (fileName != "")
        {
            Export(fileName);
        }
    }

    private void OnShowFileRequest()
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Folder mode lists only non-hidden directories; the file callback is left empty because
        // only a folder is wanted here.
        FileListFragment fileBrowser = FileListFragment.getInstance(FileListFragment.SELECTION_MODE_FOLDER);
        fileBrowser.SetSelectedItemListener(new FileListFragment.ISelectedItem() {
            @Override
            public void OnFileSelected(String file) {
            }
            @Override
            public void OnFolderSelected(String folder) {
                // The picked folder replaces whatever was typed; validate() reads it back from
                // this field.
                etPath.setText(folder);
            }
        });
        fileBrowser.show(fm, "fragment_filelist");
    }

    /** Checks if the data can be saved and returns the full path of the file to write, or an empty string. */
    private String validate()
    {
        // Checks run in this order and stop at the first failure: empty path, empty name,
        // unwritable folder, existing target. Blank-only input counts as empty, but the untrimmed
        // text is what builds the path.
        if (etPath.getText().toString().trim().length() == 0)
        {
            Toast.makeText(getActivity(), getActivity().getString(R.string.must_select_valid_export_path), Toast.LENGTH_LONG).show();
            return "";
        }

        if (etFileName.getText().toString().trim().length() == 0)
        {
            Toast.makeText(getActivity(), getActivity().getString(R.string.must_select_valid_name), Toast.LENGTH_LONG).show();
            return "";
        }

        if (!canWriteInDirectory(etPath.getText().toString()))
        {
            Toast.makeText(getActivity(), getActivity().getString(R.string.cannot_write_specified_directory), Toast.LENGTH_LONG).show();
            return "";
        }

        // For example path "/sdcard/Backup" and name "max" give "/sdcard/Backup/max.json"; File
        // supplies the separator, so a trailing slash on the path is not doubled.
        String fileName = concatPathAndFileName(etPath.getText().toString(), etFileName.getText().toString() + EXPORT_FILE_EXTENSION);

        // An existing file is never overwritten; the user must choose another name.
        if (fileExists(fileName)) // check if file already exist
        {
            Toast.makeText(getActivity(), getActivity().getString(R.string.filename_exists), Toast.LENGTH_LONG).show();
            return "";
        }

        return fileName;
    }

    private void Export(String fileName)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no keyboard to hide.
        View focused = getActivity().getCurrentFocus();
        if (focused != null)
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);

        // The Export button is removed while the task runs, so a second export cannot start until
        // the callback brings it back.
        progressWait.setVisibility(View.VISIBLE);
        btnExport.setVisibility(View.GONE);

        // launches export; the result is told through the application, since this fragment may
        // have left its activity by the time the task ends
        final Context context = getActivity().getApplicationContext();
        // The task gets the activity and reports one int result code through OnPostExecute, which
        // the switch below turns into a message.
        ExportAsyncTask task = new ExportAsyncTask(getActivity(), new ExportAsyncTask.IExportAsyncTaskListener() {
            @Override
            public void OnPostExecute(int result) {
                // A code without a case shows no message, but the button is still restored.
                switch (result)
                {
                    case ExportAsyncTask.STATE_OK:
                        Toast.makeText(context, context.getString(R.string.export_done_with_success), Toast.LENGTH_LONG).show();
                        break;
                    case ExportAsyncTask.STATE_ERROR_DURING_EXPORT:
                        Toast.makeText(context, context.getString(R.string.error_during_export), Toast.LENGTH_LONG).show();
                        break;
                    case ExportAsyncTask.STATE_ERROR_DURING_FILE_SAVE:
                        Toast.makeText(context, context.getString(R.string.error_during_filesave), Toast.LENGTH_LONG).show();
                        break;
                    case ExportAsyncTask.STATE_ERROR_FILE_CREATION:
                        Toast.makeText(context, context.getString(R.string.try_change_path), Toast.LENGTH_LONG).show();
                        break;
                }
                progressWait.setVisibility(View.GONE);
                btnExport.setVisibility(View.VISIBLE);
            }
        });
        // The full target path is the task's only argument.
        task.execute(new String[]{fileName});
    }

    private String concatPathAndFileName(String path, String fileName)
    {
        File file = new File(path, fileName);
        return file.getPath();
    }

    private boolean fileExists(String fileName)
    {
        File file = new File(fileName);
        return file.exists();
    }

    private boolean canWriteInDirectory(String path)
    {
        File file = new File(path);
        // canWrite() is false for a path that does not exist, so a mistyped folder is rejected
        // here before any task runs.
        return file.canWrite();
    }
}
