/*
 * Opens a game file by name as an InputStream, throwing IOException on failure.
 */
package com.galvira.myframework;

import java.io.IOException;
import java.io.InputStream;

public interface FileIO {
    public InputStream readAsset(String fileName) throws IOException;
}
