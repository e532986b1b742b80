/*
 * Callback for a tapped RecyclerView row, giving its view and adapter position.
 */
package br.com.lorvevan.lorvevan.models.core;

import android.view.View;

public interface RecyclerViewItemClick {
    void onClick(View view, int position);
}
