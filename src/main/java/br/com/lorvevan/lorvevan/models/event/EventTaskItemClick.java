/*
 * Callbacks for the lock, unlock, edit and status actions on a task item.
 */
package br.com.lorvevan.lorvevan.models.event;

public interface EventTaskItemClick {
    public void onLockClick();
    public void onUnlockClick();
    public void onEditClick();
    public void onStatusClick();
}
