package unnamed;

import java.util.Enumeration;

/**
 * This utility class contains static methods to read tags and attributes
 * from parsed Xml elements.
 */
public class XmlDecoder extends XmlDecoderBase {

   /**
    * This method extracts the given tag value from the parsedXML attribute.
    *
    * @param parsedXML       holds the parsed XML document
    * @param tag                the name of the tag to extract from the XML document
    * @return                   the tag value in String format
    */
   public static final String getStringTag( XmlElement parsedXML, String tag) throws XmlDecodeException {
      if (parsedXML == null || parsedXML.getName() == null) {
         throw new XmlDecodeException("XmlDecoder.GetStringTag: ParsedXML is null for tag=" + tag);
      }

      // Get the stated tag value.
      if (parsedXML.getName().compareTo(tag) == 0) {
         Enumeration e = parsedXML.getChildren();
         if (e.hasMoreElements()) {
            XmlElement xe = (XmlElement) e.nextElement();
            return xe.getValue();
         }
         else {
            return "";
         }
      }
      else {
         throw new XmlDecodeException("XmlDecoder.GetStringTag: " + tag + " tag is missing");
      }
   }

   /**
    * This method extracts the given attribute from the parsedXML attribute.
    *
    * @param parsedXML       holds the parsed XML document
    * @param attribute          the name of the attribute to extract from the XML document
    * @return                   the attribute in String format
    */
   public static final String getAttribute( XmlElement parsedXML, String attribute ) throws XmlDecodeException {
      if (parsedXML == null) {
         throw new XmlDecodeException("XmlDecoder.GetAttribute: ParsedXML is null where getting attrib=" + attribute);
      }

      Enumeration e = parsedXML.getAttributeNames();
      while (e.hasMoreElements()) {
         String name = (String) e.nextElement();

         if (name.compareTo(attribute) == 0) {
            return parsedXML.getAttribute(name);
         }
      }

      return null;
   }

   /**
    * This method checks the Parsed XML document to see if the given tag is present.
    *
    * @param parsedXML       holds the parsed XML document
    * @param tag                the name of the tag to extract from the XML document
    */
   public static final void checkTagName(XmlElement parsedXML, String tag) throws XmlDecodeException {
      if (parsedXML == null) {
         throw new XmlDecodeException("XmlDecoder.CheckTagName: ParsedXML is null where check Tag=" + tag);
      }
      
      if (parsedXML.getName().compareTo(tag) == 0) {
         return;
      }
      else if (parsedXML.getName().compareTo("Err") == 0) {
         throw new XmlDecodeException("XmlDecode.CheckTagName: Error tag is encountered in XML document.");
      }
      else {
         throw new XmlDecodeException("XmlDecode.CheckTagName: " + tag + " tag is missing.");
      }
   }

   /**
    * This method returns the tag name of the Parsed XML document.
    *
    * @param parsedXML       holds the parsed XML document
    * @return                   the tag name
    */
   public static final String getTagName(XmlElement parsedXML) throws XmlDecodeException {
      if (parsedXML == null) {
         throw new XmlDecodeException("XmlDecoder.getTagName: ParsedXML is null");
      }

      return parsedXML.getName();
   }
   
   /**
    * This method returns the enumeration of the child elements of the given parentElement
    * 
    * @param parentElement          The XmlElement
    * @return the enumeration of child Objects
    */
   public static final Enumeration getChildren(XmlElement parentElement) {
   	   return parentElement.getChildren();
   }
}
