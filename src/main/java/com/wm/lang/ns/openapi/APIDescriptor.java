/*
 * Holds the OpenAPI-level parts of a REST descriptor (version, info, servers, paths, components
 * and extensions) on top of the base descriptor's state, and converts them to and from IData.
 * getAsData adds each part to the base map, skipping any null part except the version. setFromData
 * reads them back, keeping a previous value when a key is absent, except info, which is rebuilt
 * every time. The add and remove helpers create the backing collections lazily, as LinkedHashMap
 * or LinkedList, so entries keep the order in which they were added.
 */
package com.wm.lang.ns.openapi;

import com.wm.app.b2b.client.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.Namespace;
import com.wm.lang.ns.openapi.models.BaseModel;
import com.wm.lang.ns.openapi.models.Components;
import com.wm.lang.ns.openapi.models.Info;
import com.wm.lang.ns.openapi.models.PathItem;
import com.wm.lang.ns.openapi.models.Server;
import com.wm.lang.ns.rsd.BaseRestDescriptor;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The base class for API descriptors.
 */
public abstract class APIDescriptor extends BaseRestDescriptor {

    /**
     * The same key is used both to write the version in getAsData and to read it in setFromData.
     */
    private static final String VERSION_KEY = "version";

    public static final String UNTITLED_PREFIX = "_untitled";

    protected String version;

    protected Info info;

    protected List<Server> servers;

    /**
     * Keyed by path string. It stays null until addPath or getPaths creates it, or setFromData
     * finds a paths entry.
     */
    protected Map<String, PathItem> paths;
    protected Components components;
    protected Map<String, Object> extensions;

    protected APIDescriptor(Namespace ns, IData values) {
        super(ns, values);
    }

    public IData getAsData() {

        IData val = super.getAsData();
        IDataCursor cursor = val.getCursor();

        // Unlike the other parts, the version is written even when it is null.
        cursor.insertAfter(VERSION_KEY, version); 
        if (info != null ) cursor.insertAfter("info", info.getAsData());
        if (servers != null ) cursor.insertAfter("servers", Server.getServerListAsIData(servers));
        if (paths != null ) cursor.insertAfter("paths", PathItem.getPathMapAsIData(paths)); 
        if (components != null ) cursor.insertAfter("components", components.getAsData()); 
        if (extensions != null ) cursor.insertAfter("extensions", BaseModel.getExtensionsMapAsIData(extensions));
        // The cursor is released before the map is returned, so callers get a map with no open
        // cursor from this method.
        cursor.destroy();
        
        return val;
    }

    public void setFromData(IData values) {

        // A null map leaves the base fields and every field here unchanged.
        if (values == null)
            return;

        super.setFromData(values);

        this.version = IDataUtil.getString(values.getCursor(), VERSION_KEY);
        // Info is always replaced, even when the info key is absent. The parts below keep their
        // current values when their keys are missing.
        this.info = new Info(IDataUtil.getIData(values.getCursor(), "info"));
        // Each of these guarded reads replaces the whole collection, so servers or paths added
        // earlier through addServer or addPath are dropped when the key is present.
        if (IDataUtil.getIDataArray(values.getCursor(), "servers") != null )
            this.servers = Server.buildServerListFromIData(IDataUtil.getIDataArray(values.getCursor(), "servers"));
        if (IDataUtil.getIData(values.getCursor(), "paths") != null ) 
            this.paths = PathItem.buildParameterMapFromIData(IDataUtil.getIData(values.getCursor(), "paths"));
        if (IDataUtil.getIData(values.getCursor(), "components") != null )
            this.components = new Components(IDataUtil.getIData(values.getCursor(), "components"));
        if (IDataUtil.getIData(values.getCursor(), "extensions") != null )
            this.extensions = BaseModel.buildExtensionsMapFromIData(IDataUtil.getIData(values.getCursor(), "extensions"));

    }


    /**
     * A second call with the same path replaces the earlier PathItem but keeps that path's
     * original position in the map.
     */
    public void addPath(String path, PathItem pathItem) {
        if (paths == null) paths = new LinkedHashMap<String, PathItem>();

        paths.put(path, pathItem);
    }

    public void removePath(String path) {
        if (paths != null) paths.remove(path);
    }

    public void addServer(Server server) {
        if (servers == null) servers = new LinkedList<Server>();

        servers.add(server);
    }

    public void removeServer(Server server) {
        // Removal relies on Server equality and removes only the first equal entry.
        if (servers != null) servers.remove(server);
    }

    public void addExtension(String extensionName, Object extensionObject) {
        if (extensions == null) extensions = new LinkedHashMap<String, Object>();

        extensions.put(extensionName, extensionObject);
    }

    public void removeExtension(String extensionName) {
        if (extensions != null) extensions.remove(extensionName);
    }


    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Info getInfo() {
        return this.info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public Components getComponents() {
        return components;
    }

    public void setComponents(Components components) {
        this.components = components;
    }

    public Map<String, Object> getExtensions() {
        return this.extensions;
    }

    /**
     * Delegates to BaseModel, which may throw ServiceException.
     */
    public String getExtensionsAsJson() throws ServiceException {

        return BaseModel.getExtensionsAsJson(this.extensions);

    }

    public void setExtensions(Map<String, Object> extensions) {
        this.extensions = extensions;
    }

    /**
     * Never returns null, because it creates an empty map on first use; subclasses call keySet and
     * containsKey on the result directly.
     */
    public Map<String, PathItem> getPaths() {
        if (this.paths == null) this.paths = new LinkedHashMap<String, PathItem>();
        return paths;
    }

    public void setPaths(Map<String, PathItem> paths) {
        this.paths = paths;
    }



}
