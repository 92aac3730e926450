/*
 * Offers a choice of picture source. Cancel dismisses the dialog, while the camera and local
 * buttons each post a PickPicEvent with its own distinct code through eventBus and leave the
 * dialog open.
 */
package com.valvato.app.gearbest.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.PickPicEvent;

public class ChoosePicDialog extends BaseDialog {

    @Bind(R.id.btn_from_local)
    Button btn_from_local;
    @Bind(R.id.btn_from_carema)
    Button btn_from_carema;
    @Bind(R.id.tv_description)
    TextView tv_description;
    @Bind(R.id.btn_cancel)
    Button btn_cancel;

    /**
     * Passes a null context and a zero theme to the base dialog.
     */
    protected ChoosePicDialog() {
        super(null, 0);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_from_carema, R.id.btn_from_local})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_from_carema:
                // The two different codes let subscribers tell the camera pick from the local one;
                // neither branch calls dismiss.
                eventBus.d(new PickPicEvent(164113));
                break;
            case R.id.btn_from_local:
                eventBus.d(new PickPicEvent(164114));
                break;
        }
    }
}
