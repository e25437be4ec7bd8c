/*
 * Extends the API descriptor with provider state (maps of generated assets, the OpenAPI source
 * text, resource grouping and an untitled prefix) and resolves request paths to operations.
 * addResource turns each operation of a REST resource into a PathItem keyed by its URL template,
 * merging operations that share a template. templateTree is only assigned in setFromData, from the
 * path keys present at that moment, and getMatchingOperation, getMatchingService and
 * getAllowedMethodsForRequest all match through it. Paths added later by addResource are therefore
 * not matched until setFromData runs again. Generated assets round-trip through IData arrays of
 * name and nsName pairs.
 */
package com.wm.lang.ns.openapi;

import com.zallador.util.IDataMap;
import com.wm.app.b2b.client.InvalidRequestException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.lang.ns.NSRESTResource;
import com.wm.lang.ns.Namespace;
import com.wm.lang.ns.openapi.models.Operation;
import com.wm.lang.ns.openapi.models.PathItem;
import com.wm.lang.ns.rest.ResourceOperation;
import com.wm.lang.ns.rsd.SwaggerSource;
import com.wm.net.HTTPMethod;
import com.wm.util.Values;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The OpenAPI Provider descriptor, which links REST resources to OpenAPI
 * Paths and Operations and resolves incoming requests to services.
 */
public class NSProviderDescriptor extends APIDescriptor {



    /**
     * Stamped as node_subtype by create.
     */
    public static final String KEY_SUB_TYPE = "openAPIProvider";

    public static final String GENERATED_DOCTYPES = "generatedDoctypes";
    public static final String GENERATED_SERVICES = "generatedServices";
    public static final String GENERATED_CALLBACK_SERVICES = "generatedCallbackServices";

    public static final String GENERATED_RESTRESOURCES = "generatedRestResources";


    
    public static final String OPENAPI_CONTENT = "openApiContent";
    public static final String RESOURCE_GROUPING = "resourceGrouping";

    public static final String OPENAPI_FILE_NAME = "openapi";

    public static final String UNTITLED_PREFIX_KEY = "untitledPrefix";

    private static final String ASSET_NAME_KEY = "name";
    private static final String ASSET_NSNAME_KEY = "nsName";

    /**
     * Each map goes from an asset name to the NSName of its node. It is null until it is set or
     * read from data that contains the key.
     */
    private Map<String, NSName> generatedDoctypes;
    private Map<String, NSName> generatedServices;
    private Map<String, NSName> generatedResources;
    private Map<String, NSName> generatedCallbackServices;

    private SwaggerSource openAPISource;
    private String resourceGrouping;
    private String untitledPrefix;

    /**
     * Matches request paths against the keys of paths, and is rebuilt only in setFromData.
     */
    private TemplateTree templateTree;

    /**
     * Factory method.
     */
    public static NSProviderDescriptor create(Namespace ns, IData values) {
        // A null map is replaced with an empty Values, so the type keys are always stamped.
        if (values == null) values = new Values();

        values.getCursor().insertAfter("node_subtype", KEY_SUB_TYPE);
        values.getCursor().insertAfter("node_type", KEY_TYPE);

        return new NSProviderDescriptor(ns, values);

    }


    /**
     * Constructor hidden by factory method.
     */
    protected NSProviderDescriptor(Namespace ns, IData values) {
        super(ns, values);

    }

    /**
     * When a list of Resources is provided, this method will link all of them to
     * this provider
     * @param resourceNodeNsNames - list of NSNames
     */
    public void addResource(List<String> resourceNodeNsNames) {
        for ( String nsName : resourceNodeNsNames ) {
            addResource(nsName);
        }
    }

    /**
     * Links the REST resource with the given name to this provider.
     * @param resourceNodeNsName
     */
    public void addResource(String resourceNodeNsName) {
        addResource(NSName.create(resourceNodeNsName));
    }

    public void addResource(NSName resourceNodeNsName) {

        // The node must exist and be an NSRESTResource; the cast fails otherwise.
        NSNode resourceNode = getNamespace().getNode(resourceNodeNsName);
        buildPathsForResource((NSRESTResource)resourceNode);

    }

    public void setFromData(IData values) {

        super.setFromData(values);

        IDataMap map = new IDataMap(values);

        // Built after super.setFromData, so the tree sees the paths just loaded. getPaths supplies
        // an empty map when none were loaded.
        templateTree = new TemplateTree(this.getPaths().keySet());

        // An absent array yields a null map, which getAsData writes back as null.
        generatedDoctypes = putGeneratedAssets(map.getAsIDataArray(GENERATED_DOCTYPES));
        generatedServices = putGeneratedAssets(map.getAsIDataArray(GENERATED_SERVICES));
        generatedCallbackServices = putGeneratedAssets(map.getAsIDataArray(GENERATED_CALLBACK_SERVICES));
        generatedResources = putGeneratedAssets(map.getAsIDataArray(GENERATED_RESTRESOURCES));

        String content = map.getAsString(OPENAPI_CONTENT);
        // When the content key is absent, any existing source is kept.
        if (content != null) this.openAPISource = new SwaggerSource(content);

        this.resourceGrouping = map.getAsString(RESOURCE_GROUPING);
        this.untitledPrefix = map.getAsString(UNTITLED_PREFIX_KEY);

    }


    private void buildPathsForResource(NSRESTResource resource) {

        List<ResourceOperation> operations = resource.getOperations();

        for (ResourceOperation operation : operations) {

            // One PathItem is built per operation, tied to this descriptor and to the resource's
            // NSName.
            PathItem pathItem = new PathItem
                .PathItemBuilder(resource.getNSName())
                .setDescriptor(this)
                .setOperation(operation)
                .build();

            // Two resources sharing a template, for example one with GET and another with DELETE
            // on the same template, end up in one PathItem. A method defined by both is
            // overwritten by the later resource through putAll.
            if (this.getPaths().containsKey(operation.getUrlTemplate())) {
                PathItem existingPathItem = this.getPaths().get(operation.getUrlTemplate());
                existingPathItem.getOperations().putAll(pathItem.getOperations());
            } else {
                addPath(operation.getUrlTemplate(), pathItem);
            }
        }
    }


    public NSName getMatchingService(String requestPath, HTTPMethod method) throws InvalidRequestException {
        Operation operation = getMatchingOperation(requestPath, method);
        return operation.getServiceNSName();
    }

    /**
     * Joins the method names of the matched PathItem with commas in key-set order; for GET and
     * POST this gives "GET,POST". An unmatched path throws InvalidRequestException.
     */
    public String getAllowedMethodsForRequest(String requestPath, HTTPMethod method) throws InvalidRequestException {
        PathItem matchingPathItem = getMatchingPathItemForRequest(requestPath, method);
        Set<HTTPMethod> operations = matchingPathItem.getOperations().keySet();
        StringBuilder sb = new StringBuilder();
        for (HTTPMethod mthd : operations) {
            if (sb.length() > 0) sb.append(",");
            if (mthd != null) sb.append(mthd.name());
        }
        return sb.toString();
    }

    /**
     * The method is used only to choose between several matching templates.
     */
    private PathItem getMatchingPathItemForRequest(String requestPath, HTTPMethod method) throws InvalidRequestException {


        List<String> matchingPaths = templateTree.getMatchingTemplates(requestPath);

        // When no template matches the path, the request is rejected with InvalidRequestException
        // rather than UnsupportedOperationException.
        if (matchingPaths == null || matchingPaths.isEmpty()) {
            throw new InvalidRequestException();
        }

        // A single match is used without checking the method. getMatchingOperation checks the
        // method afterwards.
        String matchingPath = matchingPaths.get(0);

        if (matchingPaths.size() > 1) {
            matchingPath = identifyBestMatch(matchingPaths, requestPath, method);
        }

        return getPaths().get(matchingPath);

    }

    public Operation getMatchingOperation(String requestPath, HTTPMethod method) throws InvalidRequestException {

        PathItem matchingPathItem = getMatchingPathItemForRequest(requestPath, method);

        Operation operation = null;

        if (matchingPathItem != null) {
            // The exact method is tried first, and HEAD falls back to the GET operation of the
            // same path.
            operation = matchingPathItem.getOperations().get(method);

            if (operation == null && method == HTTPMethod.HEAD) 
                operation = matchingPathItem.getOperations().get(HTTPMethod.GET);
        }

        // The path matched but no operation serves the method. This is reported as
        // UnsupportedOperationException, kept apart from the InvalidRequestException thrown for an
        // unmatched path.
        if (operation == null) throw new UnsupportedOperationException();

        return operation;
    }

    /**
     * Picks the candidate template whose regularized pattern has the fewest capturing groups,
     * skipping templates without an operation for the method. If one pattern has 0 groups and
     * another has 1, the 0-group template wins. On a tie, the first in list order is kept.
     */
    private String identifyBestMatch(List<String> matchingPaths, String requestPath, HTTPMethod method) throws InvalidRequestException {

        // Records that at least one template matched the path but lacked the method, so the
        // failure can be reported as an unsupported method rather than an invalid request.
        boolean foundSomethingWrongWithThisRequest = false;
        String bestMatchedTemplate = null;

        if (!matchingPaths.isEmpty()) {

            int min = Integer.MAX_VALUE;

            for (String templatePath : matchingPaths) {

                Pattern inPattern = Pattern.compile(TemplateTree.getRegularizedTemplate(templatePath));
                Matcher inMatcher = inPattern.matcher(requestPath);

                // OPTIONS is never filtered by method, so every matching template takes part in
                // the group count.
                if (method == HTTPMethod.OPTIONS) {  // OPTIONS matches regardless of the operations defined on the path
                } else if (getPaths().get(templatePath).getOperations().get(method) == null) {

                    foundSomethingWrongWithThisRequest = true;

                    continue;
                }

                // groupCount comes from the compiled pattern alone; the matcher is never run here.
                // The strict less-than keeps the earliest template among equals.
                if (inMatcher.groupCount() < min) {
                    min = inMatcher.groupCount();
                    bestMatchedTemplate = templatePath;
                }
            }
        }

        // When no template has HEAD, the search is repeated for GET. Any exception from that pass
        // propagates, so its type reflects the GET search.
        if (bestMatchedTemplate == null && method == HTTPMethod.HEAD) {
            bestMatchedTemplate = identifyBestMatch(matchingPaths, requestPath, HTTPMethod.GET);
        }  

        // With nothing chosen, a template that matched but lacked the method gives
        // UnsupportedOperationException. Otherwise the result is InvalidRequestException.
        if (bestMatchedTemplate == null && foundSomethingWrongWithThisRequest) 
            throw new UnsupportedOperationException();

        if (bestMatchedTemplate == null) throw new InvalidRequestException();

        return bestMatchedTemplate;
    }




    /**
     * Wraps the full serialized state, base fields included, in a Values.
     */
    public Values getValues() {
        IData data = this.getAsData();
        return Values.use(data);
    }



    public IData getAsData() {

        IData retval = super.getAsData();

        IDataCursor ic = retval.getCursor();

        // Each map is written as an array of name and nsName pairs, or as null when the map is
        // null.
        ic.insertAfter(GENERATED_DOCTYPES, getGeneratedAssetAsIData(generatedDoctypes));
        ic.insertAfter(GENERATED_SERVICES, getGeneratedAssetAsIData(generatedServices));
        ic.insertAfter(GENERATED_CALLBACK_SERVICES, getGeneratedAssetAsIData(generatedCallbackServices));

        ic.insertAfter(GENERATED_RESTRESOURCES, getGeneratedAssetAsIData(generatedResources));

        // The OpenAPI source text is not written here.
        ic.insertAfter(RESOURCE_GROUPING, resourceGrouping);
        ic.insertAfter(UNTITLED_PREFIX_KEY, untitledPrefix);

        ic.destroy();

        return retval;
    }

    /**
     * Reads generated assets, each an IData with the asset's name and its node's NSName.
     * @return the assets in order, or null for null input
     */
    private Map<String, NSName> putGeneratedAssets(IData[] assets) {
        // Null input gives null rather than an empty map, so getAsData writes null back for it.
        if (assets == null) return null;

        Map<String, NSName> map = new LinkedHashMap<String, NSName>();
        for (IData asset : assets) {
            IDataMap assetMap = new IDataMap(asset);
            // A duplicate name replaces the earlier NSName but keeps the earlier position in the
            // LinkedHashMap.
            map.put(assetMap.getAsString(ASSET_NAME_KEY), NSName.create(assetMap.getAsString(ASSET_NSNAME_KEY)));
        }
        return map;
    }

    /**
     * Writes generated assets as putGeneratedAssets reads them; null for a null map.
     */
    private IData[] getGeneratedAssetAsIData(Map<String, NSName> assets) {
        if (assets == null) return null;

        IData[] data = new IData[assets.size()];
        int index = 0;
        for (Map.Entry<String, NSName> asset : assets.entrySet()) {
            IDataMap assetMap = new IDataMap();
            assetMap.put(ASSET_NAME_KEY, asset.getKey());
            // Stored as the NSName's string form, which putGeneratedAssets turns back with
            // NSName.create.
            assetMap.put(ASSET_NSNAME_KEY, asset.getValue().toString());
            data[index++] = assetMap.getIData();
        }
        return data;
    }

    public Map<String, NSName> getGeneratedDoctypes() {
        return generatedDoctypes;
    }


    public void setGeneratedDoctypes(Map<String,NSName> generatedDoctypes) {
        this.generatedDoctypes = generatedDoctypes;
    }

    public Map<String, NSName> getGeneratedServices() {
        return generatedServices;
    }

    public void setGeneratedServices(Map<String,NSName> generatedServices) {
        this.generatedServices = generatedServices;
    }

    public Map<String, NSName> getGeneratedResources() {
        return generatedResources;
    }

    public void setGeneratedResources(Map<String,NSName> generatedResources) {
        this.generatedResources = generatedResources;
    }


    public SwaggerSource getOpenAPISource() {
        return this.openAPISource;
    }

    /**
     * Writes the source as the file named by OPENAPI_FILE_NAME inside packageFolder, replacing any
     * existing file. Nothing is written when there is no source, and the bytes use the platform
     * default charset.
     */
    public void saveOpenAPISource(String packageFolder) throws IOException {
        if (openAPISource != null && openAPISource.getSource() != null) {
            Files.write( Paths.get(packageFolder + File.separator + OPENAPI_FILE_NAME), openAPISource.getSource().getBytes());
        }
    }

    public void loadOpenAPISource(String packageFolder) throws IOException {
        // Reads the same file that saveOpenAPISource writes, using the platform default charset. A
        // missing file raises an IOException and leaves the current source unchanged.
        String openApiString = new String(Files.readAllBytes(Paths.get(packageFolder + File.separator + OPENAPI_FILE_NAME)));

        this.openAPISource = new SwaggerSource(openApiString);
    }

    public String getResourceGrouping() {
        return resourceGrouping;
    }

    public void setResourceGrouping(String resourceGrouping) {
        this.resourceGrouping = resourceGrouping;
    }

    public String getUntitledPrefix() {
        return this.untitledPrefix;
    }

    public void setUntitledPrefix(String untitledPrefix) {
        this.untitledPrefix = untitledPrefix;
    }

    public Map<String, NSName> getGeneratedCallbackServices() {
        return generatedCallbackServices;
    }

    public void setGeneratedCallbackServices(Map<String, NSName> generatedCallbackServices) {
        this.generatedCallbackServices = generatedCallbackServices;
    }

    public Object deepClone() {

        NSProviderDescriptor clonedDescriptor = (NSProviderDescriptor) super.deepClone();
        // Copies the provider state by serializing this descriptor and reading the result into the
        // clone. This also rebuilds the clone's own TemplateTree and asset maps from that data.
        clonedDescriptor.setFromData(this.getAsData());

        return clonedDescriptor;
    }

}
