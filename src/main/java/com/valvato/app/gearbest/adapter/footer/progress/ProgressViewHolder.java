/*
 * Wraps a row holding a progress bar and shows or hides it through setLoading. Showing makes both
 * the row and the bar visible. Hiding sets only the row to GONE, which also hides the bar because
 * a gone parent draws no children.
 */
package com.valvato.app.gearbest.adapter.footer.progress;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder{
    private View container;
    private View progressBar;
    public ProgressViewHolder(Context context, View itemView) {
        super(itemView);
        this.container=itemView;
        this.progressBar=itemView.findViewById(R.id.progressbar);
        // Rows start collapsed until setLoading(true) is called.
        this.setLoading(false);
    }

    public void setLoading(boolean isLoading){
        if (isLoading){
            this.container.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        }else{
            this.container.setVisibility(View.GONE);
        }
    }
}
