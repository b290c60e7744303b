/*
 * Fetches a resource over HTTP into a file under the user folder for one content package, and
 * reads that file back as text. Both constructors derive fileName from the URL; the five-argument
 * one also writes the given response text to that file at once. beginDownload runs the request on
 * a background task, which streams the body into the same file, and getResponseData later reads
 * whatever the file then holds. Every read and write goes through getFileInDirectory, which
 * refuses names that resolve outside the package folder.
 */
package com.ixlenia.nativebenchprep.networking;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.modules.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebAppDownloader {
    private Context context;
    private String responseData = "";
    private String method;
    private DownloadAsyncTask downloadAsyncTask;
    private String urlString;
    private String contentPackageSlug;
    private String fileName;
    private String TAG = "WebAppDownloader";

    public WebAppDownloader(Context context, String urlString, String method, String contentPackageSlug) {
        this.context = context;
        this.urlString = urlString;
        this.contentPackageSlug = contentPackageSlug;
        this.method = method;

        // A single leading slash is dropped before the name is extracted, so "/api/list.json"
        // becomes "api/list.json"; null or empty URLs pass through unchanged.
        String fileName = urlString;
        if (fileName != null && !fileName.isEmpty() && fileName.startsWith("/")) {
            fileName = fileName.replaceFirst("/", "");
        }

        this.fileName = Utils.getFileNameFromURL(fileName);
    }

    /**
     * Unlike the first constructor, this one calls startsWith on urlString without a null check.
     * It also replaces the stored file's contents with responseData right away, so getResponseData
     * can return that text without a download.
     */
    public WebAppDownloader(Context context, String urlString, String method, String contentPackageSlug, String responseData) {
        this.context = context;
        this.urlString = urlString;
        this.contentPackageSlug = contentPackageSlug;
        this.method = method;
        this.responseData = responseData;

        String urlSubstring;
        if (urlString.startsWith("/")) {
            urlSubstring = urlString.replaceFirst("/", "");
        } else {
            urlSubstring = urlString;
        }

        this.fileName = Utils.getFileNameFromURL(urlSubstring);
        FileOutputStream outputStream = getFileOutputStream();
        // When the file cannot be opened, the text is not stored and no error reaches the caller.
        if (outputStream == null) {
            return;
        }

        try{
            OutputStreamWriter outStreamWriter = new OutputStreamWriter(outputStream);
            outStreamWriter.write(this.responseData);
            outStreamWriter.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; the file is written later on a background thread, and the caller gets no
     * signal when it finishes.
     */
    public void beginDownload(){
        downloadAsyncTask = new DownloadAsyncTask();
        downloadAsyncTask.execute();
    }

    /**
     * Creates the package folder if needed, then opens the target file for writing, which
     * truncates any existing content. Returns null when the path is rejected or the file cannot be
     * opened.
     */
    private FileOutputStream getFileOutputStream(){
        File absFilePath = new File(Utils.getUserFileLocation(context, this.contentPackageSlug));

        if (!absFilePath.exists()) {
            absFilePath.mkdirs();
        }

        File newFile;
        try {
            newFile = getFileInDirectory(absFilePath);
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        if (newFile == null) {
            Log.e(TAG, "getFileOutputStream: file name points outside the user folder: " + fileName);
            return null;
        }

        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(newFile);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return out;
    }

    /**
     * Resolves fileName against directory and compares canonical paths, so ".." segments and links
     * are followed before the check. The trailing separator in the prefix stops a sibling such as
     * "/data/pkg2/x" from matching the base "/data/pkg".
     */
    private File getFileInDirectory(File directory) throws IOException {
        File file = new File(directory, fileName);
        String basePath = directory.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            return null;
        }
        return file;
    }

    class DownloadAsyncTask extends AsyncTask<String, Void, InputStream> {


        @Override
        protected InputStream doInBackground(String... params) {
            try {
                // Map local file URLs onto the API host, or onto https when a host is given
                String cleanUrlString = urlString.replace("file:///", context.getString(R.string.api_host)+"/");
                if (cleanUrlString.startsWith("file://")) {
                    cleanUrlString = urlString.replace("file://", "https://");
                }

                // After the file-scheme mappings, a leading slash means the URL still has no
                // protocol, so it is rejected here rather than failing in the URL constructor.
                if (cleanUrlString.startsWith("/")) {
                    Log.e(TAG, "doInBackground: URL DOES NOT REPRESENT PROTCOL : ----->" + cleanUrlString);
                    return null;
                }

                URL url = new URL(cleanUrlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod(method);

                urlConnection.connect();

                // The response is opened before the file, so a failed request keeps the stored copy.
                InputStream input = urlConnection.getInputStream();
                FileOutputStream output = getFileOutputStream();

                // Copies the body in 1 KB chunks; read returns -1 at end of stream.
                byte data[] = new byte[1024];
                int count;

                if (output != null) {
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.close();
                    input.close();
                    return null;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // The task's result is null on every path, so onPostExecute gets nothing to act on;
            // failures are only printed.
            return null;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            super.onPostExecute(inputStream);
        }

    }

    /**
     * Each line is prefixed with a newline, so file content "a\nb" comes back as "\na\nb". A
     * missing, rejected or unreadable file yields "" rather than null.
     */
    public String getResponseData(){
        InputStream inputStream;

        File directory = new File(Utils.getUserFileLocation(context, this.contentPackageSlug));
        try {
            File fileToRead = getFileInDirectory(directory);
            if (fileToRead == null) {
                throw new FileNotFoundException(fileName);
            }

            inputStream = new FileInputStream(fileToRead);

            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append("\n").append(line);
            }
            inputStream.close();


            return sb.toString();
        }
        catch (FileNotFoundException e) {
            Log.e("BPD-Response", "File not found: " + e.toString());
        }
        catch (IOException e) {
            Log.e("BPD-Response", "Can not read file: " + e.toString());
        }

        return "";
    }
}
