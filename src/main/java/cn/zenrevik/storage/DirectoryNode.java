/*
 * Models a directory tree and, through static state, turns it into real folders plus a key-to-path
 * lookup. init stores the environment and resets the map. If external storage is mounted, init
 * lets the environment add nodes, then creates the main tree and then the hidden tree depth first.
 * Each created directory's path is stored under its node's key, so getPath and resolvePath see
 * only nodes created by the last init.
 */
package cn.zenrevik.storage;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import cn.zenrevik.log.LogManager;

public class DirectoryNode {
	/**
	 * Shared by all callers; null until init runs, and replaced by an empty map on every init.
	 */
	private static HashMap pathMap;
	private static AppEnvironment config;
	
	private String key;
    private String dirName;
    private DirectoryNode parent;
    private List children;

    public final void setKey(String key) {
        this.key = key;
    }
    
    public final void setDirName(String name) {
        this.dirName = name;
    }

    public final void setParent(DirectoryNode node) {
    	this.parent = node;
    }

    public final void addChild(DirectoryNode node) {
        if(this.children == null)this.children = new ArrayList();
        // Sets the child's parent directly, so nodes added here need no setParent call.
        node.parent = this;
        this.children.add(node);
    }

    public static boolean init(AppEnvironment config) {
    	DirectoryNode.config = config;
        pathMap = new HashMap();
        if(!isExternalStorageMounted()){
            LogManager.info("DirectoryManager", "initFileSystem:ExternalStorageState：" + Environment.getExternalStorageState());
            return false;
        } else { 
        	config.setupDirectories();
            // With &&, the hidden tree is not created when the main tree fails.
            return createDirectories(config.getMainDir()) && createDirectories(config.getHiddenDir());
        }
    }

    public static boolean isAvailable() {
        // Availability is judged only by the CACHE key, which the environment's constructor places
        // under the main directory.
        return pathMap != null && getPath("CACHE") != null;
    }

    public static String getPath(String key) {
        return pathMap == null?null:(String)pathMap.get(key);
    }

    public static String resolvePath(String key, String subDir) {
        // If CACHE maps to /sd/app/cache, resolvePath("CACHE", "img") gives /sd/app/cache/img; the
        // key's existence is not checked.
        return (new StringBuilder(String.valueOf(getPath(key)))).append(File.separator).append(subDir).toString();
    }
    
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // Creates the node's directory (below its parent's registered path), registers it and recurses into the children.
    private static boolean createDirectories(DirectoryNode node) {
    	boolean success;
        DirectoryNode parent = node.parent;
        String dir;
        if(parent == null){
            dir = node.dirName;
        }else {
            // The parent's path is already in the map here, because children are only visited
            // after their parent has been registered.
            String parentPath = getPath(parent.key);
            File file = null;
            if(parentPath != null ) file = new File(parentPath);
            dir = (new StringBuilder(String.valueOf(file.getAbsolutePath()))).append(File.separator).append(node.dirName).toString();
        }
        File file = new File(dir);
        success = true;
        // An existing directory counts as success; mkdirs also creates any missing ancestors.
        if(!file.exists()) success = file.mkdirs();
        
        if(success){
        	pathMap.put(node.key, dir);
        	Collection childs = node.children;
        	if(childs != null){
        		Iterator iterator = childs.iterator();
        		while(iterator.hasNext()){
             		DirectoryNode childNode = (DirectoryNode)iterator.next();
             		// The first failing child stops the walk, so later siblings are not created,
             		// while this node's own path stays registered.
             		if(createDirectories(childNode))continue;
             		success = false;
             		break;
        		}
        	}
        	
        }
        return success;
    }
}
