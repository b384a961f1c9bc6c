/*
 * Hosts the navigation drawer, swaps the main content fragment when a drawer item is chosen, and
 * lets hosted fragments drive the action bar through the listener callbacks. onCreate installs the
 * toolbar, creates the settings initializer and wires the drawer fragment to the DrawerLayout;
 * onResume writes default settings once, on the first run. Drawer ids either replace the container
 * fragment, which is then remembered in currentFragment, or run an action without touching the
 * container. onBackPressed consults the remembered fragment before falling back to the default
 * behavior.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import it.dalrodex.droidbuilding.onerepmaxcalc.actionbars.IUpdateActionBarFragmentListener;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.NavigationDrawerAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.database.DroidBuilderDBHelper;
import it.dalrodex.droidbuilding.onerepmaxcalc.dialogs.AppRaterDialog;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.ExercisesFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.ExportFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.IBackPressListener;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.InfoFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.MaxRepsFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.NavigationDrawerFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.OneRmFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.settings.AppSettingsInit;

import java.io.IOException;

public class MainDrawerActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, IUpdateActionBarFragmentListener {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
	private AppSettingsInit appSettingsInit;

    /**
     * Set only by the ids that replace the container; it stays null until the first such item is
     * picked, and then onBackPressed goes straight to the default behavior.
     */
    private Fragment currentFragment;
	private Toolbar toolbar;
    private void setCurrentFragment(Fragment newFragment) {
    	currentFragment = newFragment;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_drawer);
		// When the layout holds a toolbar it becomes the support action bar, which ChangeTitle,
		// ChangeStyle and setDisplayHomeAsUpEnabled later change through getSupportActionBar.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if(toolbar != null) {
		      setSupportActionBar(toolbar);
		      getSupportActionBar().setElevation(15);
		}
		
		// Selector for default settings
		appSettingsInit = new AppSettingsInit(this);

		// App Rater
		AppRaterDialog.app_launched(this);

		// The drawer fragment is declared in the layout, so it is found by id after setContentView
		// rather than created here; setUp then binds it to the DrawerLayout.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// The menu icon is set again on each resume, so the drawer glyph is shown whenever the
		// activity comes back.
		toolbar.setNavigationIcon(R.drawable.ic_menu);
		
		// Defaults are written before the flag is cleared, so if setDefaultSettings throws, the
		// flag stays set and the next resume tries again.
		if (appSettingsInit.isFirstRunAppStart()) {
			appSettingsInit.setDefaultSettings();
			appSettingsInit.setFirstRunAppStart(false);
		}

		
	}
	
    /**
     * Each content id builds a fresh fragment, replaces R.id.container with it and records it for
     * onBackPressed.
     */
    @Override
    public void onNavigationDrawerItemSelected(int menuId) {

        // update the main content by replacing fragments
    	switch (menuId) {
	        // Ids without a case, such as workouts and import, fall to default, which does nothing.
	        case NavigationDrawerAdapter.MENU_ITEM_1RMCALC:
	        	OneRmFragment oneRmFragment = new OneRmFragment();
	            FragmentManager fragmentManager = getSupportFragmentManager();
	            // commit schedules the replacement to run later, while currentFragment is updated
	            // at once, so the field can name the new fragment before it is attached.
	            fragmentManager.beginTransaction().replace(R.id.container, oneRmFragment).commit();
	            setCurrentFragment(oneRmFragment);
	        	break;
	        case NavigationDrawerAdapter.MENU_ITEM_HISTORY:
	        	MaxRepsFragment maxRepItemsFragment = new MaxRepsFragment();
	            fragmentManager = getSupportFragmentManager();
	            fragmentManager.beginTransaction().replace(R.id.container, maxRepItemsFragment).commit();
	            setCurrentFragment(maxRepItemsFragment);
	        	break;	        	
	        case NavigationDrawerAdapter.MENU_ITEM_EXERCISES:
	        	ExercisesFragment exerciseListFragment = new ExercisesFragment();
	            fragmentManager = getSupportFragmentManager();
	            fragmentManager.beginTransaction().replace(R.id.container, exerciseListFragment).commit();
	            setCurrentFragment(exerciseListFragment);

	        	break;	        	
	        case NavigationDrawerAdapter.MENU_ITEM_EXPORT:
	        	ExportFragment exportFragment = new ExportFragment();
	            fragmentManager = getSupportFragmentManager();
	            fragmentManager.beginTransaction().replace(R.id.container, exportFragment).commit();
	            
	            setCurrentFragment(exportFragment);
	        	break;	        	
	        case NavigationDrawerAdapter.MENU_ITEM_INFO:
	        	InfoFragment infoFragment = new InfoFragment();
	            fragmentManager = getSupportFragmentManager();
	            fragmentManager.beginTransaction().replace(R.id.container, infoFragment).commit();
	            
	            setCurrentFragment(infoFragment);
	        	break;	 
	        // Backup, pro and settings perform an action without replacing the container. If the
	        // backup fails, its message is shown in a toast.
	        case NavigationDrawerAdapter.MENU_ITEM_BACKUPDB:
	        	try {
					DroidBuilderDBHelper.BackupOnSD();
				} catch (IOException e) {
					Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
	        	break;
	        case NavigationDrawerAdapter.MENU_ITEM_GETPRO:
	        	Common.showGetPro(this);
	        	break;
	        case NavigationDrawerAdapter.MENU_ITEM_SETTINGS:
	        	final Intent intent = new Intent(this, SettingsActivity.class);
	        	startActivity(intent);
	        	
	        	break;
	        default:
	        	break;
    		
    	}

    }
    
	@Override
	public boolean cancelItemSelectedAndUseDefault(int menuId) {
		// Must list exactly the action-only ids of onNavigationDrawerItemSelected.
		return (menuId == NavigationDrawerAdapter.MENU_ITEM_SETTINGS || menuId == NavigationDrawerAdapter.MENU_ITEM_GETPRO || menuId == NavigationDrawerAdapter.MENU_ITEM_BACKUPDB);
	}


	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

	/**
	 * Returns the action bar to its drawer-root state: the drawer fragment is told up navigation
	 * is off, the up arrow is hidden and the menu icon is restored, undoing
	 * setDisplayHomeAsUpEnabled(true).
	 */
	@Override
	public void BeginInitActionBar() {
		mNavigationDrawerFragment.setOnDisplayHomeAsUp(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		toolbar.setNavigationIcon(R.drawable.ic_menu);
	}

	@Override
	public void ChangeTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	@Override
	public void ChangeStyle(int resourceId) {
		// The color comes from the style's android:background attribute; when the style lacks it,
		// GetBackcolorFromStyle returns -1, which as a color int is 0xFFFFFFFF, opaque white.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Common.GetBackcolorFromStyle(this, resourceId)));
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean upEnabled) {
		// The drawer fragment and the action bar are updated together so both agree on whether the
		// up arrow is shown.
		mNavigationDrawerFragment.setOnDisplayHomeAsUp(upEnabled);
		getSupportActionBar().setDisplayHomeAsUpEnabled(upEnabled);
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the first chance: if it implements IBackPressListener and OnBackPress
		// returns true, the press is consumed; otherwise, including when no fragment is recorded,
		// the activity's default back handling runs.
		IBackPressListener f = null;
        if (currentFragment instanceof IBackPressListener) f = (IBackPressListener) currentFragment;
        
		if (f == null || !f.OnBackPress()) { 
	        super.onBackPressed();
		}
	}

}
