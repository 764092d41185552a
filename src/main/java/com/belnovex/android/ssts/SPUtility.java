/*
 * Collects device facts and wraps a private shared-preferences store, and keeps an XML registry on
 * external storage that records, per package and per app key, a user index, token, device model,
 * API level name and OS release. Callers get one shared object from getInstance, which also
 * refreshes the static context that getAppName reads. init must run before loadDocument,
 * removeAppEntry and getXmlValue, because they read the xmlFile field directly; saveAppInfo sets
 * it through getXmlFile. Every XML operation returns early when BelnoVexManager.getFileAccess() is
 * false. Files created here nest a belnovex root, then an element named after the package, then
 * APP elements keyed by a "key" attribute with IDX, TOKEN, MODEL, OS and SDK children.
 */
package com.belnovex.android.ssts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class SPUtility {

	/**
	 * Built once at class load from the external storage root; the trailing slash lets xmlPath
	 * append the file name directly.
	 */
	public static final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.BelnoVex/";
	public static final String xmlPath	    = externalDir + "belnoVex.xml";


	public SharedPreferences prefs;
	/**
	 * Shared by getInstance and the static getAppName; context always holds the most recent
	 * Context passed to getInstance.
	 */
	public static SPUtility instance;
	public static Context context;
	public File xmlFile;

	public String getOsVersion(){
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Reflects over the public static int constants of VERSION_CODES and names the one equal to
	 * SDK_INT, giving "NAME(API level N)". getInt ignores its argument for static fields. The loop
	 * never breaks, so if several constants share SDK_INT the last one in getFields order wins. No
	 * match leaves result null and a reflection failure throws; both end as "unknown(API level
	 * N)".
	 */
	public final String getApiLevelName() {
		String result = null;
		try {
			Field[] fields = android.os.Build.VERSION_CODES.class.getFields();
			for (Field field : fields) {
				int fieldValue = field.getInt(new Object());
				if (fieldValue == android.os.Build.VERSION.SDK_INT) {
					result = field.getName() + "(API level " + Build.VERSION.SDK_INT + ")";
				}
			}
		} catch (Exception e) {
			result = "unknown" + "(API level " + Build.VERSION.SDK_INT + ")";
		}

		if ( TextUtils.isEmpty(result) ) {
			result	= "unknown" + "(API level " + Build.VERSION.SDK_INT + ")";
		}

		return result;
	}

	public String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * The Context is used only to open the preferences file; it is not kept, so the static context
	 * comes solely from getInstance.
	 */
	public SPUtility(Context context) {
		prefs = context.getSharedPreferences("fp_ssts_sdk_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * DEVICE_TAG holds tags as one comma-separated string; a missing or empty value gives an empty
	 * list. split keeps spaces and inner empty items but drops trailing ones: "a, b,,c," becomes
	 * ["a", " b", "", "c"].
	 */
	public ArrayList getDeviceTags(){
		String deviceTags = getStringPref("DEVICE_TAG");
		String [] arrTag;

		ArrayList<String> arrayTag;

		if(TextUtils.isEmpty(deviceTags)){
			arrayTag = new ArrayList<String>();
		} else{

			arrTag	= deviceTags.split(",");
			List<String> list = new ArrayList<String>(Arrays.asList(arrTag));

			arrayTag = new ArrayList<String>(list);

		}
		return arrayTag;
	}

	/**
	 * Reads the static context, so getInstance must have run first. If the package lookup fails,
	 * the label is loaded from the context's own ApplicationInfo instead.
	 */
	public static String getAppName() {
		final PackageManager pm = context.getPackageManager();
		String appName;

		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
			appName = pm.getApplicationLabel(ai).toString();
		} catch (final PackageManager.NameNotFoundException e) {
			appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}

		return appName;
	}

	/**
	 * Null or empty input is invalid. Otherwise the input is rejected as soon as it contains any
	 * listed substring, so "a&b" and "it's" both return false while "a-b" returns true.
	 */
	public boolean isValidInput(String inputVal){

		if( TextUtils.isEmpty(inputVal) ) {
			return false;
		}

		boolean result    = true;
		final String sValid   = inputVal;


		ArrayList<String> fCodeList = new ArrayList<String>();

		fCodeList.add("<!--");
		fCodeList.add("-->");
		fCodeList.add("\"");
		fCodeList.add("\'");
		fCodeList.add("  //sValid = sValid.replaceAll(\"\\%)");
		fCodeList.add("/*");
		fCodeList.add("*/");
		fCodeList.add("%00");
		fCodeList.add("&");

		for(final String fCode : fCodeList) {

			if( sValid.contains(fCode) ) {
				result	= false;
				break;
			}

		}

		return result ;

	}//validInput


	/**
	 * replaceAll treats the patterns as regular expressions; none of these contain special
	 * characters, but the "\\\\" replacement is needed so one literal backslash results. &amp; is
	 * replaced after the other entities so "&amp;lt;" becomes "&lt;" rather than "<".
	 */
	public static String unescapeHtml(String stringVal) {
		if( TextUtils.isEmpty(stringVal) ) {
			return stringVal;
		}
		stringVal	= stringVal.replaceAll("&lt;","<");
		stringVal	= stringVal.replaceAll("&gt;",">");
		stringVal	= stringVal.replaceAll("&quot;","\"");
		stringVal	= stringVal.replaceAll("&#039;","\'");
		stringVal	= stringVal.replaceAll("&amp;","&");
		stringVal	= stringVal.replaceAll("<br>","\n");
		stringVal	= stringVal.replaceAll("<bs>","\\\\");
		stringVal	= stringVal.replaceAll("<quat>","\"");

		return stringVal;
	}

	// replaces the <br>, <bs> and <quat> tags with their characters
	public static String unescapeTags(String stringVal) {
		// Uses literal replace, so a single escaped backslash is enough here, and unlike
		// unescapeHtml there is no empty check before the calls.
		return stringVal.replace("<br>","\n").replace("<bs>","\\").replace("<quat>","\"");
	}

	/**
	 * Parses with inputFormat in the default locale, then formats the Date with outputFormat. Text
	 * that cannot be parsed yields "" instead of the input.
	 */
	public static String convertDate(final String inputFormat, final String outputFormat, final String stringVal) {
		String dateToReturn = stringVal;
		SimpleDateFormat dateFormat = new SimpleDateFormat(inputFormat);

		try {
			final Date date = dateFormat.parse(dateToReturn);
			dateFormat = new SimpleDateFormat(outputFormat);
			dateToReturn = dateFormat.format(date);
		} catch (final ParseException e) {
			e.printStackTrace();
			dateToReturn = "";
		}

		return dateToReturn;
	}

	/**
	 * Matches the default locale's country against the cd_2 field for two-character codes or cd_3
	 * for three-character codes in BelnoVexCountryCode.getCountries(), returning cd_num. No match,
	 * an empty country or a JSON failure leaves -1. Every entry is scanned, so the last match
	 * wins, and a matching entry without cd_num gives optInt's 0.
	 */
	public static int getCountryCode() {

		int countryNumber = -1;

		try {

			final Locale locale 	= Locale.getDefault();
			final String country 	= locale.getCountry();


			final JSONArray jsonArrCountryCode = BelnoVexCountryCode.getCountries();
			JSONObject			   jsonObjCountry;

			// get country number

			if( country.trim().length() == 2 ) {

				for(int i = 0; i < jsonArrCountryCode.length(); i++) {

					jsonObjCountry = (JSONObject) jsonArrCountryCode.get(i);
					final String code2 = jsonObjCountry.optString("cd_2");

					if( country.trim().equals(code2) ) {

						countryNumber =  jsonObjCountry.optInt("cd_num");
					}

				}

			}else if( country.trim().length() == 3 ){

				for(int i = 0; i < jsonArrCountryCode.length(); i++) {

					jsonObjCountry = (JSONObject) jsonArrCountryCode.get(i);
					final String code3 = jsonObjCountry.optString("cd_3");

					if( country.trim().equals(code3) ) {

						countryNumber = jsonObjCountry.optInt("cd_num");

					}

				}

			}

		}catch (final JSONException |NullPointerException e) {
			e.printStackTrace();
		}

		return countryNumber;
	}

	/**
	 * The first call fixes which Context opened the preferences; later calls only replace the
	 * static context.
	 */
	public static SPUtility getInstance(Context c) {
		context = c;

		if (instance == null) {
			instance = new SPUtility(c);
		}

		return instance;
	}

	/**
	 * getOffset includes daylight saving at the current instant, and the result is in minutes:
	 * +9:00 gives 32400000 ms / 60000 = 540, and -3:30 gives -210.
	 */
	public static int getTimezoneOffset(){

		final TimeZone		tz		= TimeZone.getDefault();
		final Calendar 		c 		= Calendar.getInstance(tz);
		final long          nowt 	= c.getTimeInMillis();
		final int 			offset 	= tz.getOffset(nowt);

		return offset / (1000 * 60);
	}

	public final boolean hasPref(String key){
		return prefs.contains(key);
	}

	public final boolean getBooleanPref(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public final String getStringPref(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * Blank keys and null values are ignored. Integer and Boolean get typed entries; any other
	 * value is cast to String, so for example a Long throws ClassCastException. commit writes
	 * synchronously.
	 */
	public final void setPref(String key, Object value) {
		if (key == null || key.trim().equals("")) {
			return;
		}
		if (value == null) {
			return;
		}
		if (value instanceof Integer) {
			prefs.edit().putInt(key, (Integer) value).commit();
		} else if (value instanceof Boolean) {
			prefs.edit().putBoolean(key, (Boolean) value).commit();
		} else {
			prefs.edit().putString(key, (String) value).commit();
		}
	}

	/**
	 * The log reports whether the key is still present after the synchronous commit.
	 */
	public final void removePref(String key){
		prefs.edit().remove(key).commit();
		GCMConstants.showLog("saving pref " + prefs.contains(key));
	}

	/**
	 * Creates the File object lazily from xmlPath; this only builds the path and does not touch
	 * the disk.
	 */
	public File getXmlFile(){

		if(xmlFile == null){
			xmlFile   = new File(xmlPath);
		}

		return xmlFile;
	}

	/**
	 * Depends on xmlFile having been set by init or getXmlFile. A zero-length file returns null
	 * without parsing, and every failure, including an unset field, ends in null, so callers read
	 * null as "no usable document".
	 */
	public Document loadDocument() {

		try {

		    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

			if(xmlFile.length() == 0){
				return null;
			}

			return dBuilder.parse(xmlFile);

		} catch (ParserConfigurationException e) {
			GCMConstants.showLog(e.toString());
		} catch (SAXException e) {
			GCMConstants.showLog(e.toString());
		} catch (IOException e) {
			GCMConstants.showLog(e.toString());
		} catch (Throwable e) {
			// any other failure means no document
		}

		return null;
	}

	/**
	 * The default Transformer copies the DOM unchanged and overwrites the target file; failures
	 * are only printed and the caller is not told.
	 */
	public void writeXml(Document doc, File xmlFile) {

		// write the content into xml file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer;

		try {
			transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(xmlFile);
			transformer.transform(source, result);

		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes the first element named packageName anywhere in the document and checks its direct APP
	 * children for a key attribute equal to appkey. The first match has the text of its IDX,
	 * TOKEN, MODEL, OS and SDK children overwritten and returns true; missing children are not
	 * added. Returns false when nothing matches or a key attribute is absent, which raises
	 * NullPointerException.
	 */
	public boolean updateAppEntry(String packageName ,String appkey , String userIndex ,String deviceToken, String deviceModel, String api, String sdk, Document doc){

		try {

			NodeList root = doc.getElementsByTagName(packageName);
			Node rootNode = root.item(0);

			if(null != rootNode && packageName.equals(rootNode.getNodeName())){
				NodeList list =	rootNode.getChildNodes();

				for(int i = 0 ; i < list.getLength() ; i++){

					Node node = list.item(i);

					if("APP".equals(node.getNodeName())){

						if(null != node.getAttributes()){	

							GCMConstants.showLog("check xml appkey : " + node.getAttributes().getNamedItem("key").getNodeValue());

							if(node.getAttributes().getNamedItem("key").getNodeValue().equals(appkey)){
								NodeList childNode  =node.getChildNodes();

								for(int j = 0 ; j < childNode.getLength() ; j++){

									Node appListnode = childNode.item(j);

									if("IDX".equals(appListnode.getNodeName())){
										appListnode.setTextContent(userIndex);
									}else if("TOKEN".equals(appListnode.getNodeName())){
										appListnode.setTextContent(deviceToken);
									}else if("MODEL".equals(appListnode.getNodeName())){
										appListnode.setTextContent(deviceModel);
									}else if("OS".equals(appListnode.getNodeName())){
										appListnode.setTextContent(api);
									}else if("SDK".equals(appListnode.getNodeName())){
										appListnode.setTextContent(sdk);
									}
								}

								return true;
							}
						}
					}
				}
			}

		}catch (NullPointerException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Picks one of three paths: rebuild the whole file, add or update an APP entry under an
	 * existing package element, or add a new package element. Only the first path writes through
	 * its own stream; the others save through writeXml.
	 */
	public void saveAppInfo(Context context, String appkey, String userIdx, String token){

		try{

			if(!BelnoVexManager.getFileAccess()){
				return;
			}

			String packageName   = getPackageName(context);
			String deviceModel   = getDeviceModel();
			String api      	 = getApiLevelName();
			String sdk      	 = getOsVersion();

			File file = getXmlFile();

			// if the file is not exists, or holds no readable document, create it
			if (!file.isFile() || loadDocument() == null) { 

				// Does nothing if the file already exists; the stream below truncates it anyway,
				// so unreadable content is replaced by a fresh document holding just this entry.
				file.createNewFile();

				XmlSerializer serializer = Xml.newSerializer();

				StringWriter writer = new StringWriter();

				serializer.setOutput(writer);
				serializer.startDocument(null, true);
				// Turns on indentation for the output; this feature URI is specific to the XmlPull
				// serializer.
				serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

				//<belnovex>
				serializer.startTag(null, "belnovex");

				//	<package name>
				serializer.startTag(null, packageName);

				// <APP>
				serializer.startTag(null, "APP");
				// An empty namespace keeps the attribute unprefixed, matching the
				// getNamedItem("key") lookups elsewhere.
				serializer.attribute("", "key", appkey);


				// 2. SSTS INDEX
				serializer.startTag(null, "IDX");
				serializer.text(userIdx);
				serializer.endTag(null, "IDX");

				// 3. SSTS TOKEN
				serializer.startTag(null, "TOKEN");
				serializer.text(token);
				serializer.endTag(null, "TOKEN");

				// 4. DEVICE MODEL
				serializer.startTag(null, "MODEL");
				serializer.text(deviceModel);		
				serializer.endTag(null, "MODEL");

				// 5. DEVICE OS
				serializer.startTag(null, "OS");
				serializer.text(api);		
				serializer.endTag(null, "OS");

				// 6. SDK VER
				serializer.startTag(null, "SDK");
				serializer.text(sdk);		
				serializer.endTag(null, "SDK");

				// </APP>
				serializer.endTag(null, "APP");

				// </package name>
				serializer.endTag(null, packageName);

				// </belnovex>
				serializer.endTag(null, "belnovex");
				serializer.endDocument();
				serializer.flush();

				// Opening FileOutputStream truncates the file before the serialized text is
				// written with the platform's default charset.
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(writer.toString().getBytes());
				fos.close();

			} else{

				// load the document
				Document doc = loadDocument();

				// getElementsByTagName searches the whole document in order, so a package element
				// anywhere counts, not just under the root.
				NodeList root = doc.getElementsByTagName(packageName);
				Node rootNode = root.item(0);

				if(null != rootNode && packageName.equals(rootNode.getNodeName())){

					NodeList nList = rootNode.getChildNodes();

					// Only a package element with no child nodes at all takes this shortcut;
					// whitespace text from indentation counts as a child, so indented files go
					// through updateAppEntry instead.
					if(nList.getLength() == 0 ){

						Element element;
						Node node;

						// The search starts below the document element, so item(0) reaches the
						// same package element located above.
						NodeList childNode = doc.getDocumentElement().getElementsByTagName(packageName);


						element = doc.createElement("APP");
						element.setAttribute("key", appkey);
						node = doc.createElement("IDX");
						node.appendChild(doc.createTextNode(userIdx));


						Node node2 = doc.createElement("TOKEN");
						node2.appendChild(doc.createTextNode(token));

						Node node3 = doc.createElement("MODEL");
						node3.appendChild(doc.createTextNode(deviceModel));

						Node node4 = doc.createElement("OS");
						node4.appendChild(doc.createTextNode(api));

						Node node5 = doc.createElement("SDK");
						node5.appendChild(doc.createTextNode(sdk));

						element.appendChild(node);
						element.appendChild(node2);
						element.appendChild(node3);
						element.appendChild(node4);
						element.appendChild(node5);

						childNode.item(0).appendChild(element);

						// write the element to xml
						writeXml(doc, file);
						return;
					}
					
					// 이미 있는엔트리 업데이트

					try {
						// Updates the APP entry with this key in place, or appends a new APP entry
						// with the same five children when none exists.
						if(!updateAppEntry(packageName , appkey , userIdx , token , deviceModel , api, sdk ,doc)){

							Element element;
							Node node;
							NodeList childNode = doc.getDocumentElement().getElementsByTagName(packageName);

							element = doc.createElement("APP");
							element.setAttribute("key", appkey);
							node = doc.createElement("IDX");
							node.appendChild(doc.createTextNode(userIdx));


							Node node2 = doc.createElement("TOKEN");
							node2.appendChild(doc.createTextNode(token));

							Node node3 = doc.createElement("MODEL");
							node3.appendChild(doc.createTextNode(deviceModel));

							Node node4 = doc.createElement("OS");
							node4.appendChild(doc.createTextNode(api));

							Node node5 = doc.createElement("SDK");
							node5.appendChild(doc.createTextNode(sdk));

							element.appendChild(node);
							element.appendChild(node2);
							element.appendChild(node3);
							element.appendChild(node4);
							element.appendChild(node5);

							childNode.item(0).appendChild(element);

						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					
					// write the content into xml file	
					writeXml(doc, file);

				} else {

					// no entry for this package yet: add the package node with its APP entry
					Element docRoot = doc.getDocumentElement();
					// The package name becomes the element name, so it must be a legal XML name;
					// createElement rejects anything else.
					Node packageNode = doc.createElement(packageName);

					Element element = doc.createElement("APP");
					element.setAttribute("key", appkey);

					Node node = doc.createElement("IDX");
					node.appendChild(doc.createTextNode(userIdx));

					Node node2 = doc.createElement("TOKEN");
					node2.appendChild(doc.createTextNode(token));

					Node node3 = doc.createElement("MODEL");
					node3.appendChild(doc.createTextNode(deviceModel));

					Node node4 = doc.createElement("OS");
					node4.appendChild(doc.createTextNode(api));

					Node node5 = doc.createElement("SDK");
					node5.appendChild(doc.createTextNode(sdk));

					element.appendChild(node);
					element.appendChild(node2);
					element.appendChild(node3);
					element.appendChild(node4);
					element.appendChild(node5);

					packageNode.appendChild(element);
					docRoot.appendChild(packageNode);

					// write the content into xml file
					writeXml(doc, xmlFile);
				}
			}

		}catch (IOException | NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes only the first APP under this package whose key equals appkey, then rewrites the
	 * file; with no match the file is left alone.
	 */
	public void removeAppEntry(Context context, String appkey){

		if(!BelnoVexManager.getFileAccess()){
			return;
		}

		String packageName = getPackageName(context);

		// load the document
		Document doc = loadDocument();

		if(null == doc){
			return; 
		}

		try {

			NodeList root = doc.getElementsByTagName(packageName);
			Node rootNode = root.item(0);

			if(null != rootNode && packageName.equals(rootNode.getNodeName())){

				NodeList list =	rootNode.getChildNodes();

				for(int i = 0 ; i < list.getLength() ; i++){

					Node node = list.item(i);

					if("APP".equals(node.getNodeName())){
						if(null != node.getAttributes()){

							if(appkey.equals(node.getAttributes().getNamedItem("key").getNodeValue())){

								node.getParentNode().removeChild(node);

								//  write the content into xml file
								writeXml(doc, xmlFile);

								// The child list is live and shrinks when the node is removed, so
								// the loop stops instead of continuing on shifted indices.
								break;
							}
						}
					} 
				}
			}
		}catch (NullPointerException e) {
			e.printStackTrace();
		}


	} 

	/**
	 * targetNode "PACKAGE" returns the package element's name when it exists. Depth 3 returns
	 * appkey itself when an APP with that key exists, as an existence check. Depth 4 returns the
	 * text of the child named targetNode inside the APP with that key. Any other depth, or no
	 * match, returns "".
	 */
	public String getXmlValue(Context context , String appkey , String targetNode , int depth){

		if(!BelnoVexManager.getFileAccess()){
			return "";
		}

		String packageName = getPackageName(context);

		String value = "";

		// load the document

		Document doc = loadDocument();

		if(null == doc){
			return ""; 
		}

		try {
			NodeList root = doc.getElementsByTagName(packageName);
			Node rootNode = root.item(0);

			if(targetNode.equals("PACKAGE")) {
				if(null != rootNode){
					value	= rootNode.getNodeName();
				}
				return value;
			}		

			if(null != rootNode && packageName.equals(rootNode.getNodeName())){

				NodeList list =	rootNode.getChildNodes();

				for(int i = 0 ; i < list.getLength() ; i++){

					Node node = list.item(i);

					if("APP".equals(node.getNodeName())){
						// With depth 3 only the key attribute is compared; child elements are not
						// read.
						if(3 == depth){
							if(null != node.getAttributes() && appkey.equals(node.getAttributes().getNamedItem("key").getNodeValue())){
								value = node.getAttributes().getNamedItem("key").getNodeValue();
								return value;
							}
						}
						else {

							// find target node

							NodeList children = node.getChildNodes();

							for( int j = 0; j < children.getLength(); j++) {

								Node currentNode =children.item(j);

								// Skips children whose getTextContent is null so the name
								// comparison below runs only on nodes that carry text.
								if(currentNode.getTextContent() == null)
								{continue;}

								if( targetNode.equals(currentNode.getNodeName()) ) {

									// break leaves only the inner loop, so if several APP elements
									// share the key, the last one's value is returned.
									if(4 == depth && appkey.equals(node.getAttributes().getNamedItem("key").getNodeValue())) {
										value	= currentNode.getTextContent();
										break;
									}
								}
							}
						}
					}
				} // list
			}//root equal

		}catch (NullPointerException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Substitutes the text "null" so callers building element names and lookups never get a null
	 * name.
	 */
	public String getPackageName(Context context) {

		String packageName = context.getPackageName();
		if (packageName == null) {
			packageName = "null";
		}

		return packageName;
	}

	/**
	 * mkdir creates only the last directory level, so the external storage root must already
	 * exist. The XML file itself is not created here; saveAppInfo creates it on first save.
	 */
	public void init(Context context)
	{	
		if(!BelnoVexManager.getFileAccess()){
			return;
		}

		File path	= new File(externalDir);

		if( !path.exists() ){path.mkdir();}

		xmlFile = new File(xmlPath);
	}

}
