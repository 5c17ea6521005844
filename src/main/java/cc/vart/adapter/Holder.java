/*
 * Holds an icon, a loading progress bar and a name label for one row.
 */
package cc.vart.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class Holder {
	public ImageView ivIcon;
	public ProgressBar pbLoad;
	public TextView tv_name;
}
