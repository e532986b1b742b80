package br.com.lorvevan.lorvevan.models.event;

/**
 * Called with the tapped header's tab: 1 for the user's own tasks, 0 for the team's.
 */
public interface EventTaskHeaderClick {
    public void onHeaderClick(int tab);
}
