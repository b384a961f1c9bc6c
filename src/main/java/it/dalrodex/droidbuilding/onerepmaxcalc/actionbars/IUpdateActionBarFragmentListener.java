package it.dalrodex.droidbuilding.onerepmaxcalc.actionbars;

/**
 * Fragment listener interface from activity for update action bar task
 */
public interface IUpdateActionBarFragmentListener
{
    /**
     * Implemented by the host activity; UpdateActionBarFragment casts the activity to this on
     * attach.
     */
    public void BeginInitActionBar();
    public void setDisplayHomeAsUpEnabled(boolean enable);
    public void ChangeTitle(String title);
    public void ChangeStyle(int resourceId);
}
