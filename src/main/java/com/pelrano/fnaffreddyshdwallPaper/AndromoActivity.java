package com.pelrano.fnaffreddyshdwallPaper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of every screen: sets the screen's layout, shows its title in the action bar and takes the
 * action bar's Up to the parent screen.
 */
public abstract class AndromoActivity extends Activity {

    /**
     * Tells whether a screen can go Up: it can when its parent array names a screen other than
     * itself. Every screen here uses the one navigation style it is handed.
     */
    public static class NavigationChecker {
        public boolean isReachable(AndromoActivity activity, String style) {
            String[] parents = activity.getParentClassNamesArray();
            return parents.length > 0 && !parents[0].equals(activity.getClass().getName());
        }
    }

    /** Sets this screen's layout; onCreate calls it before anything is looked up. */
    protected abstract void setContentView();

    /** Analytics stand-in: no analytics service is linked, nothing reads these two values. */
    protected String getActivityTitleForAnalytics() {
        return String.valueOf(getTitle());
    }

    protected String getActivityTypeForAnalytics() {
        return getClass().getSimpleName();
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /** The class names of the parent screens; the first one is where Up goes. */
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityLauncher.launch(this, intent);
                finish();
                return true;
            }
            catch (ClassNotFoundException e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
