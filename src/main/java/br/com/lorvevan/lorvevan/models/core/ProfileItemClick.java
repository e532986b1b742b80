package br.com.lorvevan.lorvevan.models.core;

/**
 * Callbacks from ProfileAdapter rows, the header picture and individual thumbnails.
 */
public interface ProfileItemClick {
    void onItemClick(int position);
    void onHeaderPictureClick();
    /**
     * resourceType receives the adapter row position of the strip that was tapped.
     */
    void onImageClick(int resourceId, int resourceType);
}
