// Stand-in of the PLM server's API (stubs/): a query of the server's query text, run as SQL on the
// stand-in's H2 database. The text is rewritten: a declaration "wt.pkg.Class a" reads the table
// Class; a link triple "(X, Link l, Y)" joins l.aid to X and l.bid to Y in the next where; "a.b.c"
// is column a.b_c, "a.class" the class's name, and a bare alias a the object's id, which the outer
// select list gives back as the object; ":name" is a parameter, one for each element of a collection.
package wt.epm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wt.fc.ObjectIdentifier;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.pom.Transaction;
import wt.util.WTException;

public class Query {

   private static final Pattern DECLARATION = Pattern.compile("(?<![\\w.])((?:[a-z]\\w*\\.)+)([A-Z]\\w*)\\s+(\\w+)");
   private static final Pattern TRIPLE = Pattern.compile("\\(\\s*(?:(\\w+) AS )?(\\w+)\\s*,\\s*(\\w+) AS (\\w+)\\s*,\\s*(?:(\\w+) AS )?(\\w+)\\s*\\)");
   private static final Pattern WHERE = Pattern.compile("\\bwhere\\b");
   private static final Pattern PARAMETER = Pattern.compile(":(\\w+)");
   private static final Pattern PATH = Pattern.compile("(?<![\\w.])(?<!AS )(\\w+)((?:\\.\\w+)*)");

   private String text;
   private Map params = new HashMap();

   public Query(String text) {
      this.text = text;
   }

   /** The stand-in checks no access rights. */
   public void setUseAuthorization(boolean useAuthorization) {
   }

   public void setParam(String name, Object value) {
      params.put(name, value);
   }

   public QueryResult execute() throws WTException {
      return new QueryResult(executeList());
   }

   public Object findFirstObject() throws WTException {
      List rows = executeList();
      return rows.isEmpty() ? null : ((Object[])rows.get(0))[0];
   }

   public List executeList(String alias) throws WTException {
      int column = selectList().indexOf(alias);
      List objects = new ArrayList();
      for (Iterator iter = executeList().iterator(); iter.hasNext();)
         objects.add(((Object[])iter.next())[column]);
      return objects;
   }

   public List executeList() throws WTException {
      Map classes = new HashMap();
      List values = new ArrayList();
      List rows = Transaction.run(toSql(classes, values), values.toArray());
      List select = selectList();
      try {
         for (Iterator iter = rows.iterator(); iter.hasNext();) {
            Object[] row = (Object[])iter.next();
            for (int i = 0; i < row.length; i++)
               if (classes.containsKey(select.get(i)))
                  row[i] = Persistable.of(ObjectIdentifier.newObjectIdentifier(Class.forName((String)classes.get(select.get(i))), ((Number)row[i]).longValue()));
         }
      } catch (ClassNotFoundException ex) {
         throw new WTException(ex);
      }
      return rows;
   }

   private List selectList() {
      List select = new ArrayList();
      String[] items = text.replaceFirst("(?is)^\\s*select\\s+(.*?)\\s+from\\s.*", "$1").split(",");
      for (int i = 0; i < items.length; i++)
         select.add(items[i].trim());
      return select;
   }

   /** The text as SQL; the class of each alias is put in classes, the parameters' values in values. */
   private String toSql(Map classes, List values) {
      StringBuffer sb = new StringBuffer();
      Matcher m = DECLARATION.matcher(text);
      while (m.find()) {
         classes.put(m.group(3), m.group(1) + m.group(2));
         m.appendReplacement(sb, m.group(2) + " AS " + m.group(3));
      }
      String sql = m.appendTail(sb).toString();

      while ((m = TRIPLE.matcher(sql)).find()) {
         String from = (m.group(1) == null ? "" : m.group(1) + " AS " + m.group(2) + ", ") + m.group(3) + " AS " + m.group(4)
               + (m.group(5) == null ? "" : ", " + m.group(5) + " AS " + m.group(6));
         sql = sql.substring(0, m.start()) + from + sql.substring(m.end());
         Matcher where = WHERE.matcher(sql);
         where.find(m.start());
         sql = sql.substring(0, where.end()) + " " + m.group(4) + ".aid = " + m.group(2) + ".id and " + m.group(4) + ".bid = " + m.group(6) + ".id and" + sql.substring(where.end());
      }

      sb = new StringBuffer();
      m = PARAMETER.matcher(sql);
      while (m.find()) {
         Object value = params.get(m.group(1));
         StringBuffer marks = new StringBuffer();
         if (value instanceof Collection) {
            for (Iterator iter = ((Collection)value).iterator(); iter.hasNext();) {
               values.add(PersistenceHelper.getObjectIdentifier(iter.next()).getId());
               marks.append(marks.length() == 0 ? "?" : ", ?");
            }
         } else {
            values.add(value);
            marks.append("?");
         }
         m.appendReplacement(sb, marks.length() == 0 ? "NULL" : marks.toString());
      }
      sql = m.appendTail(sb).toString();

      sb = new StringBuffer();
      m = PATH.matcher(sql);
      while (m.find()) {
         String alias = m.group(1);
         String path = m.group(2);
         String replacement = m.group();
         if (classes.containsKey(alias))
            replacement = path.length() == 0 ? alias + ".id" : path.equals(".class") ? "'" + classes.get(alias) + "'" : alias + "." + path.substring(1).replace('.', '_');
         m.appendReplacement(sb, replacement);
      }
      return m.appendTail(sb).toString();
   }
}
