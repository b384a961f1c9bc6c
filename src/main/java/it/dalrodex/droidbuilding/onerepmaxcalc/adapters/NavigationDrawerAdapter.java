/*
 * Builds a fixed list of navigation drawer entries, each pairing a menu constant with a localized
 * caption and an icon, and renders each entry as an icon-and-text row. The constructor builds the
 * private list first and then adds the same items to the ArrayAdapter base, so both hold the same
 * items at the same positions. getView reads the private list by position to fill each row.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.dalrodex.droidbuilding.onerepmaxcalc.R;

import java.util.ArrayList;

public class NavigationDrawerAdapter extends ArrayAdapter<NavigationDrawerAdapter.NavigationDrawerItem> {
	private final Context context;
	private final ArrayList<NavigationDrawerItem> menuItems;
	
	/**
	 * These values are ids stored in NavigationDrawerItem.index, not row positions: for example
	 * MENU_ITEM_SETTINGS is 10 but sits at position 4. Code reacting to a row should read the
	 * item's index rather than its position.
	 */
	public static final int MENU_ITEM_1RMCALC = 0;
	public static final int MENU_ITEM_HISTORY = 1;
	public static final int MENU_ITEM_EXERCISES = 2;
	public static final int MENU_ITEM_WORKOUTS = 3;
	public static final int MENU_ITEM_EXPORT = 5;
	public static final int MENU_ITEM_IMPORT = 6;
	public static final int MENU_ITEM_INFO = 7;
	public static final int MENU_ITEM_BACKUPDB = 8;
	public static final int MENU_ITEM_GETPRO = 9;
	public static final int MENU_ITEM_SETTINGS = 10;
	
	/**
	 * The order of the add calls sets the row order in the drawer. It reads context, so the field
	 * must be assigned before this runs.
	 */
	private ArrayList<NavigationDrawerItem> getNavigationDrawerItems(){
		ArrayList<NavigationDrawerItem> items = new ArrayList<NavigationDrawerItem>();
        items.add(new NavigationDrawerItem(MENU_ITEM_1RMCALC, context.getString(R.string.onerm_calculator), context.getResources().getDrawable(R.drawable.icon_calculator)));
        items.add(new NavigationDrawerItem(MENU_ITEM_HISTORY, context.getString(R.string.history), context.getResources().getDrawable(R.drawable.icon_calendar)));
        items.add(new NavigationDrawerItem(MENU_ITEM_EXERCISES, context.getString(R.string.exercises), context.getResources().getDrawable(R.drawable.icon_exercises)));
        items.add(new NavigationDrawerItem(MENU_ITEM_EXPORT, context.getString(R.string.menu_export), context.getResources().getDrawable(R.drawable.icon_export)));
        items.add(new NavigationDrawerItem(MENU_ITEM_SETTINGS, context.getString(R.string.settings), context.getResources().getDrawable(R.drawable.icon_settings)));
        items.add(new NavigationDrawerItem(MENU_ITEM_INFO, context.getString(R.string.info), context.getResources().getDrawable(R.drawable.icon_info)));
        items.add(new NavigationDrawerItem(MENU_ITEM_GETPRO, context.getString(R.string.get_pro_version), context.getResources().getDrawable(R.drawable.icon_star)));
        
        return items;
	}
	
	public NavigationDrawerAdapter(Context context){
		super(context, R.layout.layout_navigation_drawer_item);
		
		// Assigned before getNavigationDrawerItems is called, because that method loads strings
		// and drawables through this context.
		this.context = context;
		menuItems = getNavigationDrawerItems();
		
		// Filling the base adapter is what makes getCount report the seven rows; without it the
		// drawer would show nothing.
		this.addAll(menuItems);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
        // A new row is inflated on every call. Passing false for attachToRoot leaves adding the
        // row to the list view itself.
        View rowView = inflater.inflate(R.layout.layout_navigation_drawer_item, parent, false);
 
        ImageView imgIcon = (ImageView) rowView.findViewById(R.id.imgIcon);
        // The position indexes menuItems, which holds the same items in the same order as the base
        // adapter.
        imgIcon.setImageDrawable(menuItems.get(position).drawable);
 
        TextView tvMenuItem = (TextView) rowView.findViewById(R.id.tvMenuItem);
        tvMenuItem.setText(menuItems.get(position).caption);
 
        return rowView;
    }
	
	/**
	 * A non-static inner class, so each item keeps a reference to the adapter that created it and
	 * can only be built through an adapter instance.
	 */
	public class NavigationDrawerItem {
		public final int index;
		public final String caption;
		public final Drawable drawable;
		
		public NavigationDrawerItem(int index, String caption, Drawable drawable){
			this.index = index;
			this.caption = caption;
			this.drawable = drawable;
		}
	}
}
