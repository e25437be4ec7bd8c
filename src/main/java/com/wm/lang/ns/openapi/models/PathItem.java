package com.wm.lang.ns.openapi.models;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.openapi.APIDescriptor;
import com.wm.lang.ns.rest.ResourceOperation;
import com.wm.net.HTTPMethod;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The operations of one path, one per HTTP method, with the inherited description and extensions.
 * Its data holds each operation under the method's name.
 */
public class PathItem extends BaseModel {

	private final Map<HTTPMethod, Operation> operations = new EnumMap<>(HTTPMethod.class);

	private PathItem() {
	}

	private PathItem(IData data) {
		setFromData(data);
		for (HTTPMethod method : HTTPMethod.values()) {
			IData operation = IDataUtil.getIData(data.getCursor(), method.name());
			if (operation != null)
				operations.put(method, new Operation(operation));
		}
	}

	public Map<HTTPMethod, Operation> getOperations() {
		return operations;
	}

	@Override
	public IData getAsData() {
		IData data = super.getAsData();
		IDataCursor cursor = data.getCursor();
		for (Map.Entry<HTTPMethod, Operation> operation : operations.entrySet()) {
			cursor.insertAfter(operation.getKey().name(), operation.getValue().getAsData());
		}
		cursor.destroy();
		return data;
	}

	/**
	 * @return the path items' data under their paths
	 */
	public static IData getPathMapAsIData(Map<String, PathItem> paths) {
		IData data = IDataFactory.create();
		IDataCursor cursor = data.getCursor();
		for (Map.Entry<String, PathItem> path : paths.entrySet()) {
			cursor.insertAfter(path.getKey(), path.getValue().getAsData());
		}
		cursor.destroy();
		return data;
	}

	/**
	 * @return the path items by path, in the order of the data
	 */
	public static Map<String, PathItem> buildParameterMapFromIData(IData data) {
		Map<String, PathItem> paths = new LinkedHashMap<>();
		IDataCursor cursor = data.getCursor();
		while (cursor.next()) {
			if (cursor.getValue() instanceof IData)
				paths.put(cursor.getKey(), new PathItem((IData) cursor.getValue()));
		}
		cursor.destroy();
		return paths;
	}

	/**
	 * Builds the path item of one operation of a REST resource.
	 */
	public static class PathItemBuilder {

		private final NSName resource;
		private APIDescriptor descriptor;
		private ResourceOperation operation;

		public PathItemBuilder(NSName resource) {
			this.resource = resource;
		}

		/**
		 * The descriptor the path item is built for.
		 */
		public PathItemBuilder setDescriptor(APIDescriptor descriptor) {
			this.descriptor = descriptor;
			return this;
		}

		public PathItemBuilder setOperation(ResourceOperation operation) {
			this.operation = operation;
			return this;
		}

		/**
		 * @return a path item holding one operation, served by the resource operation's service
		 */
		public PathItem build() {
			PathItem pathItem = new PathItem();
			pathItem.operations.put(operation.getHttpMethod(), new Operation(operation.getServiceName(), resource));
			return pathItem;
		}
	}
}
