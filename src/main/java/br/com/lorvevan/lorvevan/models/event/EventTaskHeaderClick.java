package br.com.lorvevan.lorvevan.models.event;

/**
 * Called with the tapped header's list position, an int that cannot be null.
 */
public interface EventTaskHeaderClick {
    public void onHeaderClick(int position);
}
