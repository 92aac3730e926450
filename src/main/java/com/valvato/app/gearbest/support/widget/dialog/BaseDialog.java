package com.valvato.app.gearbest.support.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;

import com.valvato.app.gearbest.util.DisplayUtils;
import de.greenrobot.event.EventBus;

/**
 * Dialog base with no title bar that closes on back press and caches screen size and the event bus at
 * construction.
 */
public class BaseDialog extends Dialog {
	protected EventBus eventBus;
	
	protected int screenWidth;
	protected int screenHeight;
	protected Context context;
	
	public BaseDialog(Context context, int windowstyle) {
		super(context, windowstyle);
		init(context);
	}
	
	private void init(Context context) {
		// requestWindowFeature must run before any content is set, which is why it sits in the
		// constructor path.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.context = context;
		eventBus = EventBus.getDefault();
		// Screen size is read once; it is not refreshed on rotation.
		screenWidth = DisplayUtils.getScreenWidth(context);
		screenHeight = DisplayUtils.getScreenHeight(context);
		
		this.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// close on back press, but let the event continue
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						dismiss();
					}
				}
				// Returning false leaves the event unconsumed, so the default back handling still
				// runs after dismiss.
				return false;
			}
		});
	}
	
	protected String getString4(int id) {
		return context.getResources().getString(id);
	}
}
