/*
 * Reads JSON with a streaming Jackson parser into a DataBean tree. parseJson takes each top-level
 * field name as a root bean and walks that field's array. recursionJsonToken treats each field
 * whose name ends in a registered suffix as a value: getEndpoint builds it, and it is stored on
 * the current bean under the name without the suffix. Any other field becomes a child bean whose
 * array is walked recursively, with JsonDataBean carrying the current bean and path down the
 * recursion. Failures surface as RuntimeExceptions.
 */
package com.alritro.meap.core.dmo.support.json;

import com.alritro.meap.core.common.utils.ConvertUtil;
import com.alritro.meap.core.common.utils.DateUtil;
import com.alritro.meap.core.common.utils.StringUtil;
import com.alritro.meap.core.common.utils.ValidateUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.ICustomEndpoint;
import com.alritro.meap.core.dmo.IEndpoint;
import com.alritro.meap.core.dmo.endpoint.BooleanEndpoint;
import com.alritro.meap.core.dmo.endpoint.DecimalEndpoint;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint;
import com.alritro.meap.core.dmo.endpoint.IntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.LongEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.dmo.endpoint.TimeEndpoint;
import com.alritro.meap.core.dmo.support.AbstractDataBeanParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public final class JacksonDataBeanParser extends AbstractDataBeanParser {

	/**
	 * Called with the parser on the value token. Scalar types read its text without advancing,
	 * while custom and file endpoints consume their own tokens. Each isAssignableFrom check
	 * matches the built-in class or any supertype of it, and the branches are tried in order.
	 */
	private IEndpoint getEndpoint(Class<? extends IEndpoint> endpointClass, JsonParser jp) throws IllegalAccessException, IOException {
		IEndpoint _ep = null;
		if (ICustomEndpoint.class.isAssignableFrom(endpointClass)) {
			try {
				// A custom endpoint is built through its no-argument constructor and reads its own
				// value from the parser.
				_ep = ((ICustomEndpoint) endpointClass.newInstance()).setByJson(jp);
			} catch (InstantiationException e) {
				throw new RuntimeException(" Custom Endpoint must has a default constructor ");
			}
		} else if (endpointClass.isAssignableFrom(BooleanEndpoint.class)) {
			// Only the text "1" gives true; "true", "0" or any other text gives false.
			_ep = BooleanEndpoint.get(ValidateUtil.isEquals("1", jp.getText()));
		} else if (endpointClass.isAssignableFrom(DecimalEndpoint.class)) {
			_ep = DecimalEndpoint.get(StringUtil.getBigDecimal(jp.getText()));
		} else if (endpointClass.isAssignableFrom(FileEndpoint.class)) {
			// File endpoints are objects holding name, type and Base64 content fields
			Map<String, String> fileMap = new HashMap<String, String>();
			// nextTextValue moves onto each field's value, so the next loop step lands on the
			// following name or the closing brace.
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
					fileMap.put(jp.getCurrentName(), jp.nextTextValue());
				}
			}
			// This value is returned directly rather than through _ep. A missing field passes null
			// for that argument.
			return FileEndpoint.get(fileMap.get(FileEndpoint.FILE_NAME_ENDPOINT), fileMap.get(FileEndpoint.FILE_TYPE_ENDPOINT), ConvertUtil
					.convertDecodeBase64(fileMap.get(FileEndpoint.FILE_CONTENT_ENDPOINT)));
		} else if (endpointClass.isAssignableFrom(IntegerEndpoint.class)) {
			_ep = IntegerEndpoint.get(StringUtil.getInt(jp.getText()));
		} else if (endpointClass.isAssignableFrom(LongEndpoint.class)) {
			_ep = LongEndpoint.get(StringUtil.getLong(jp.getText()));
		} else if (endpointClass.isAssignableFrom(StringEndpoint.class)) {
			_ep = StringEndpoint.get(jp.getText());
		} else if (endpointClass.isAssignableFrom(TimeEndpoint.class)) {
			_ep = TimeEndpoint.get(DateUtil.parse(jp.getText(), "yyyy-MM-dd HH:mm:ss"));
		} else {
			throw new RuntimeException("Unsupported DataBean Data Type Exception");
		}
		return _ep;
	}

	private DataBean parseJson(String jsonText) throws IOException {
		DataBean bean = null;
		JsonParser _jp = new JsonFactory().createJsonParser(jsonText);
		try {
			// Each top-level field starts a new root bean. With several top-level fields only the
			// last one is returned, and with none the result is null.
			while (_jp.nextToken() != JsonToken.END_OBJECT) {
				if (_jp.getCurrentToken() == JsonToken.FIELD_NAME) {
					bean = new DataBean(_jp.getCurrentName());
					JsonDataBean _jdb = JsonDataBean.get(bean.getElementName(), bean);
					// Nested arrays are consumed inside the recursion, so the first array end seen
					// here closes the root's array. Object braces inside the array are skipped,
					// and only field names are handed on.
					while (_jp.nextToken() != JsonToken.END_ARRAY) {
						if (_jp.getCurrentToken() == JsonToken.FIELD_NAME) {
							recursionJsonToken(_jp, _jdb);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// Runs on success and on failure, so the parser is always closed.
			_jp.close();
		}
		return bean;
	}

	// Keys ending with a registered suffix are values; any other key is a child element holding an array
	private void recursionJsonToken(JsonParser jp, JsonDataBean pjb) throws IllegalAccessException, IOException {
		final String _json_k = jp.getCurrentName();
		boolean isValueType = false;
		// The first suffix in the registry's iteration order that the key ends with wins. If one
		// registered suffix also ends another, the endpoint chosen is not fixed.
		for (String endWith : getSupoortEndpointEndWith()) {
			if (_json_k.endsWith(endWith)) {
				isValueType = true;
				Class<? extends IEndpoint> endpointClass = getEndpointClassByEndWith(endWith);
				if (endpointClass != null) {
					// An array value gives one endpoint per element, all put under the same
					// stripped name. A scalar value gives a single endpoint.
					if (jp.nextToken() == JsonToken.START_ARRAY) {
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							IEndpoint endpoint = getEndpoint(endpointClass, jp);
							// lastIndexOf cuts at the trailing suffix, because the key ends with
							// it.
							pjb.dataBean.putEndpoint(_json_k.substring(0, _json_k.lastIndexOf(endWith)), endpoint);
						}
					} else {
						IEndpoint endpoint = getEndpoint(endpointClass, jp);
						pjb.dataBean.putEndpoint(_json_k.substring(0, _json_k.lastIndexOf(endWith)), endpoint);
					}
				}
				break;
			}
		}
		if (!isValueType) {
			// The child is attached to its parent before its own fields are read. Its path is
			// built from the parent's path, ".", and the key.
			DataBean _db = new DataBean(_json_k);
			pjb.dataBean.addChildElementBean(_db);
			JsonDataBean _jdb = JsonDataBean.get(_db.getElementName(), _db);
			_jdb.elementPath = StringUtil.join(pjb.elementPath, ".", _json_k);
			// A child key must be followed by an array; any other value throws.
			if (jp.nextToken() == JsonToken.START_ARRAY) {
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
						recursionJsonToken(jp, _jdb);
					}
				}
			} else { throw new RuntimeException(" json parse error!!!"); }
		}
	}

	@Override
	protected final DataBean doParse(String text) {
		// Failures inside parseJson's try arrive here already wrapped and are wrapped a second
		// time.
		try {
			return parseJson(text);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
