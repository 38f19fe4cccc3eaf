// Stand-in for the Baidu document reader SDK's BDocInfo: plain stand-in, not rebuilt; it only
// holds the document's description; see README.
package com.baidu.bdocreader;

public class BDocInfo {
    private final String host;
    private final String docId;
    private final String docType;
    private final String token;
    private String localFileDir = "";
    private String docTitle = "";
    private int startPage = 1;

    public BDocInfo(String host, String docId, String docType, String token) {
        this.host = host;
        this.docId = docId;
        this.docType = docType;
        this.token = token;
    }

    public BDocInfo setLocalFileDir(String localFileDir) {
        this.localFileDir = localFileDir;
        return this;
    }

    public BDocInfo setDocTitle(String docTitle) {
        this.docTitle = docTitle;
        return this;
    }

    public BDocInfo setStartPage(int startPage) {
        this.startPage = startPage;
        return this;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocType() {
        return docType;
    }
}
