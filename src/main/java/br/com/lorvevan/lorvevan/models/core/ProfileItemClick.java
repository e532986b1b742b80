package br.com.lorvevan.lorvevan.models.core;

/**
 * Callbacks from ProfileAdapter rows, the header picture and individual thumbnails.
 */
public interface ProfileItemClick {
    void onItemClick(int position);
    void onHeaderPictureClick();
    /**
     * id is the tapped picture's or award's id; position is the adapter row of its strip.
     */
    void onImageClick(int id, int position);
}
