package com.lanronia.impl;

import com.lanronia.StarpointContext;
import com.lanronia.StarpointController;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Manages saved games, provides load-/save access.
 * 
 *  
 */
public class FileManager {

    protected StarpointController controller;
    protected String iniFileName;

    // model: lists of saved games
    protected List<String> fileList = new LinkedList<String>();
    protected List<String> metaList = new LinkedList<String>();

    public FileManager(StarpointController controller, String iniFile) {
        this.controller = controller;
        this.iniFileName = iniFile;
        initFileList();
    }

    /**
     * Access file: read all stored game file names and metaData from ini file
     * and store in internal lists
     */
    private void initFileList() {
        StarpointContext context = controller.getContext();
        try {
            InputStream stream = context.getUserInputStream(iniFileName);
            // A missing or unreadable index leaves both lists empty.
            readFileList(new BufferedReader(new InputStreamReader(stream)));
        } catch (Exception ex) {
            // No saved games found
            System.out.println("No saved games found!");
        }
    }

    private void storeFileList() {
        StarpointContext context = controller.getContext();
        OutputStream stream = context.getUserOutputStream(iniFileName);
        writeFileList(new BufferedWriter(new OutputStreamWriter(stream)));
    }

    /**
     * Read the file list from the ini file to internal lists
     * 
     * @param reader
     */
    protected void readFileList(BufferedReader reader) {
        fileList.clear();
        metaList.clear();
        try {
            String s;
            while ((s = reader.readLine()) != null) {
                // Each line is name%meta, so neither part may contain %; a line without both
                // tokens ends reading, keeping the entries read before it.
                StringTokenizer st = new StringTokenizer(s, "%");
                String name = st.nextToken();
                metaList.add(st.nextToken());
                fileList.add(name);
            }
        } catch (Exception ex) {
            System.out.println(">>>> Exception in FileManager accessing File "
                    + iniFileName + ":");
            ex.printStackTrace();
        }
    }

    /**
     * Write the file list from internal lists to the ini file
     * 
     * @param writer
     */
    protected void writeFileList(BufferedWriter writer) {
        try {
            for (int i = 0; i < fileList.size(); i++) {
                writer.write(fileList.get(i) + "%"
                        + metaList.get(i) + "\n");
            }
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            System.out.println(">>>> Exception in FileManager accessing File "
                    + iniFileName + ":");
            ex.printStackTrace();
        }
    }

    /**
     * Adds a file to the set of handled files, can also be used to overwrite
     * the metaData of the file.
     * 
     * @param filename
     * @param meta
     * @param overwrite
     * @return true when a new entry is added, false else
     */
    public boolean addFile(String filename, String meta, boolean overwrite) {
        //return true: entry really added
        boolean ret = false;
        if (fileList.contains(filename)) {
            //update entry
            int index = fileList.indexOf(filename);
            if (overwrite) {
                metaList.set(index, meta);
            }
        } else {
            fileList.add(filename);
            metaList.add(meta);
            ret = true;
        }
        // The index is rewritten on every call, even when nothing changed.
        storeFileList();

        return ret;

    }

    /**
     * Removes any data associated with the file name, also removes it on system
     * level.
     * 
     * @param filename
     * @return true is a file is removed
     */
    public boolean removeFile(String filename) {
        if (!fileList.contains(filename)) {
            return false;
        }
        // The index is taken before removing the name so the matching meta entry can be dropped.
        int index = fileList.indexOf(filename);
        fileList.remove(filename);
        metaList.remove(index);
        StarpointContext context = controller.getContext();
        context.removeUserFile(filename);
        storeFileList();
        return true;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public List<String> getMetaDataList() {
        return metaList;
    }
}
