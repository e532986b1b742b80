package br.com.lorvevan.lorvevan.models.event;

import java.io.Serializable;

/**
 * A document of an event. FileName is shown; FilePath is the file under /Documents/Event/.
 */
public class EventFile implements Serializable {

    private String FileName;
    public String getFileName() { return this.FileName; }

    private String FilePath;
    public String getFilePath() { return this.FilePath; }

}
