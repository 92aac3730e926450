/*
 * Handles the confirm button of the cart edit dialog. It queues CartPaymentCheckRunnable on the
 * TaskExecutor to delete the chosen goods in the background. It then puts the fragment's bottom
 * bar and edit button back to their normal state on the calling thread.
 */
package com.valvato.app.gearbest.model.cart.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.TaskExecutor;

import java.util.List;

class CartEditConfirmListener implements DialogInterface.OnClickListener {

    // region Fields

    final CartFragment fragment;
    final List selectedGoods;

    // endregion Fields

    // region Constructors

    /**
     * Constructor of {@link CartEditConfirmListener}.
     *
     * @param fragment {@link #fragment}.
     * @param selectedGoods {@link #selectedGoods}.
     */
    CartEditConfirmListener(CartFragment fragment, List selectedGoods) {
        this.fragment = fragment;
        this.selectedGoods = selectedGoods;
    }

    // endregion Constructors

    // region Implemented Methods

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The delete work is queued before the views change, so the layout switches back at once
        // and does not wait for the result. The value of which is not read.
        TaskExecutor.getInstance().execute(new CartPaymentCheckRunnable(this));
        fragment.cartButtonEditContainer.setVisibility(View.GONE);
        fragment.cartPageListViewBottomId.setVisibility(View.VISIBLE);
        // Tag 1 and the edit icon are set together, so the button's tag and its image stay in
        // step.
        fragment.cartEditImageView.setTag(1);
        fragment.cartEditImageView.setImageResource(R.drawable.ic_edit_black);
    }

    // endregion Implemented Methods

}
