/*
 * Immutable record of metadata for one stored file: guid, name, description, content type, size,
 * creation date and eight status flags. The constructor sets every field once and no setters
 * exist, so the getters always return the constructor's values. hasFileInfo reports whether the
 * identifying fields are present. getFileInfoSafe converts the record into an Attachment, copying
 * only the file-related values and passing null for the rest.
 */
package ru.privatix.giszkh2dev.models.api;

import ru.privatix.giszkh2dev.models.domain.Attachment;

public final class UploadFileResponse {
    private final String guid;
    private final String fileName;
    private final String description;
    private final String contentType;
    /**
     * Boxed Long, so a missing size is null and stays distinct from a size of 0.
     */
    private final Long fileSize;
    private final String createDate;
    /**
     * Every flag is a boxed Boolean and may be null as well as true or false, so a caller that
     * unboxes one must check for null first.
     */
    private final Boolean antivirusEnabled;
    private final Boolean converted;
    private final Boolean isTextDocument;
    private final Boolean virusChecked;
    private final Boolean infected;
    private final Boolean isSignatureCreated;
    private final Boolean downloadAvailable;
    private final Boolean isAnnulled;

    /**
     * All fourteen arguments are positional, and most share the type String or Boolean, so
     * swapping two of them still compiles; keep the declared order exactly.
     */
    public UploadFileResponse(String guid,
                              String fileName,
                              String description,
                              String contentType,
                              Long fileSize,
                              String createDate,
                              Boolean antivirusEnabled,
                              Boolean converted,
                              Boolean isTextDocument,
                              Boolean virusChecked,
                              Boolean infected,
                              Boolean isSignatureCreated,
                              Boolean downloadAvailable,
                              Boolean isAnnulled) {

        this.guid = guid;
        this.fileName = fileName;
        this.description = description;
        this.contentType = contentType;
        this.fileSize = fileSize;
        this.createDate = createDate;
        this.antivirusEnabled = antivirusEnabled;
        this.converted = converted;
        this.isTextDocument = isTextDocument;
        this.virusChecked = virusChecked;
        this.infected = infected;
        this.isSignatureCreated = isSignatureCreated;
        this.downloadAvailable = downloadAvailable;
        this.isAnnulled = isAnnulled;
    }


    public final String getGuid() {
        return guid;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getDescription() {
        return description;
    }

    public final String getContentType() {
        return contentType;
    }

    public final Long getFileSize() {
        return fileSize;
    }

    public final String getCreateDate() {
        return createDate;
    }

    public final Boolean getAntivirusEnabled() {
        return antivirusEnabled;
    }

    public final Boolean getConverted() {
        return converted;
    }

    public final Boolean isTextDocument() {
        return isTextDocument;
    }

    public final Boolean getVirusChecked() {
        return virusChecked;
    }

    public final Boolean getInfected() {
        return infected;
    }

    public final Boolean isSignatureCreated() {
        return isSignatureCreated;
    }

    public final Boolean getDownloadAvailable() {
        return downloadAvailable;
    }

    public final Boolean isAnnulled() {
        return isAnnulled;
    }


    /**
     * True only when guid, fileName and fileSize are all non-null; description, contentType,
     * createDate and the flags are not checked. For example, a response with guid and name but no
     * size gives false.
     */
    public final boolean hasFileInfo() {
        return (guid != null) &&
                (fileName != null) &&
                (fileSize != null);
    }

    /**
     * Does not fail on a null size: the size becomes a decimal string only when present, so 2048
     * becomes "2048" and null stays null. The Attachment gets createDate, fileName, description,
     * contentType, the size string and guid in the positions below, and null in every other
     * position.
     */
    public final Attachment getFileInfoSafe() {
        String fileSizeStr = null;
        if (this.fileSize != null) {
            fileSizeStr = this.fileSize.toString();
        }
        return new Attachment(
                null, null, null,
                this.createDate,
                null, null, this.fileName,
                this.description, this.contentType,
                fileSizeStr, this.guid,
                null
        );
    }
}
