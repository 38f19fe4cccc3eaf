/*
 * Collects the parts of a multipart upload: files and string fields, each keyed by a string,
 * returned as maps along with a list of file names.
 */
package com.quarinia.fenghuangss.fileupload;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface MultiPartRequest {

	public void addFileUpload(String paramString, File paramFile);

	public void addStringUpload(String paramString1, String paramString2);

	public List<String> getFileNameUploads();

	public Map<String, File> getFileUploads();

	public Map<String, String> getStringUploads();
}
