/*
 * Adds a MyBatis Generator plugin that emits six extra Java sources for each introspected table,
 * beside the usual mapper output: an error-code constants class, a shared checked exception, a
 * read interface with its Spring implementation, and a write interface with its implementation.
 * The entry method works out the primary key's import, simple type and parameter name once. It
 * then passes those three strings to the four DAO builders, which use them to decide whether
 * key-based members are emitted. Package and output locations come from plugin properties.
 * Generated bodies call an injected XxxMapper field and throw the shared exception's static
 * instances when a lookup or row count is not what they expect.
 */
package cn.quavetia.dev.plugin;

import java.util.ArrayList;
import java.util.List;

import org.mybatis.generator.api.CommentGenerator;
import org.mybatis.generator.api.GeneratedJavaFile;
import org.mybatis.generator.api.IntrospectedColumn;
import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.Field;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.Interface;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.internal.util.StringUtility;
import org.mybatis.generator.internal.util.messages.Messages;

/**
 * Reads its settings from the plugin's properties: daoPackage, daoExceptionPackage, entityPackage,
 * mapperPackage, constantsPackage and targetProject. Each builder concatenates these straight into
 * type names, so an unset property appears as the text null inside the generated names.
 */
public class BaseDaoPlugin extends PluginAdapter {
	/**
	 * The generator calls this before using the plugin, and a false result keeps the plugin out of
	 * the run. Each failed check appends a message built from the generator's ValidationError.18
	 * template, filled in with the plugin name and the property name.
	 */
	@Override
	public boolean validate(List<String> warnings) {
		// Starts true and is only ever cleared, so every check runs and all warnings are collected
		// before the single result is returned.
		boolean valid = true;

		// StringUtility.stringHasValue is false for null and for a string with no content, so an
		// absent or empty daoPackage fails here.
		if (!StringUtility.stringHasValue(properties.getProperty("daoPackage"))) {
			warnings.add(Messages.getString("ValidationError.18", "BaseDaoPlugin", "daoPackage"));
			valid = false;
		}
		
		
		if (!StringUtility.stringHasValue(properties.getProperty("daoPackage"))) {
			warnings.add(Messages.getString("ValidationError.18", "BaseDaoPlugin", "daoPackage"));
			valid = false;
		}

		return valid;

	}

	/**
	 * The generator calls this once per introspected table, and every file in the returned list is
	 * written out with that table's output. The list is rebuilt from scratch on each call, so
	 * nothing carries over between tables.
	 */
	@Override
	public List<GeneratedJavaFile> contextGenerateAdditionalJavaFiles(IntrospectedTable introspectedTable) {

		// One comment generator is shared by all six builders, so file and method comments follow
		// the context's configured style.
		CommentGenerator commentGenerator = this.context.getCommentGenerator();
		
		// Files are appended in the order they are built. The builders do not call each other; the
		// generated sources refer to one another only by type name, so those names must match
		// across builders.
		List<GeneratedJavaFile> answer = new ArrayList<GeneratedJavaFile>();
		
		// 主键字段列表
		List<IntrospectedColumn> columnList = introspectedTable.getPrimaryKeyColumns();
		// All three stay null when the table has no primary key columns. Downstream, a null
		// primaryKeyImport means no key import and no query, update or delete by key.
		String primaryKeyImport = null;
		String primaryKeyType = null;
		String primaryKeyName = null;
		
		// 已有主键情况
		// 单主键
		if (columnList.size() == 1) {
			// Single-column key: the column's own Java type becomes the parameter type. For
			// example, a column mapped to java.lang.Long with property id gives import
			// java.lang.Long, type Long and name id.
			IntrospectedColumn column = columnList.get(0);
			primaryKeyImport = column.getFullyQualifiedJavaType().getFullyQualifiedName();
			// Keeps everything after the last dot as the simple name. With no dot, lastIndexOf
			// returns -1, so the start index is 0 and the whole string is kept; a primitive name
			// such as int comes through unchanged.
			primaryKeyType = primaryKeyImport.substring(primaryKeyImport.lastIndexOf(".") + 1);
			// Uses the Java property name rather than the column name, so the generated parameter
			// matches the entity's property naming.
			primaryKeyName = column.getJavaProperty();
		}
		// 组合主键
		else if (columnList.size() > 1) {
			
			// Composite key: the key class name that introspection supplies for the table is used
			// as the single parameter type, instead of one parameter per column.
			primaryKeyImport = introspectedTable.getPrimaryKeyType();
			primaryKeyType = primaryKeyImport.substring(primaryKeyImport.lastIndexOf(".") + 1);
			// Lower-cases the first letter of the simple name to form the parameter name. For
			// example, com.example.UserRoleKey becomes type UserRoleKey and name userRoleKey.
			primaryKeyName = primaryKeyType.substring(0, 1).toLowerCase() + primaryKeyType.substring(1);
			
		}

		// 1.ExceptionConstants
		answer.add(createExceptionConstantsFile(commentGenerator, introspectedTable));
		
		// 2.DaoException
		answer.add(createDaoExceptionFile(commentGenerator,introspectedTable));

		

		// Dao
		// 3. XxxQueryDao
		answer.add(createQueryDaoFile(commentGenerator, introspectedTable, primaryKeyImport, primaryKeyType, primaryKeyName));
		// 4. XxxQueryDaoImpl
		answer.add(createQueryDaoImplFile(commentGenerator, introspectedTable, primaryKeyImport, primaryKeyType, primaryKeyName));
		// 5. XxxTransDao
		answer.add(createTransDaoFile(commentGenerator, introspectedTable, primaryKeyImport, primaryKeyType, primaryKeyName));
		// 6. XxxTransDaoImpl
		answer.add(createTransDaoImplFile(commentGenerator, introspectedTable, primaryKeyImport, primaryKeyType, primaryKeyName));
		
		
		

		// The list always holds six files in this fixed order, so ExceptionConstants and
		// DaoException are returned again, with the same fully qualified names, for every table
		// processed.
		return answer;
	}

	/*
	 * 3. XxxQueryDao
	 */
	private GeneratedJavaFile createQueryDaoFile(CommentGenerator commentGenerator, IntrospectedTable introspectedTable, String primaryKeyImport, String primaryKeyType, String primaryKeyName) {
		// Builds the public XxxQueryDao interface in daoPackage.base. It declares at most one
		// member, the lookup by key, so for a keyless table the interface is generated with no
		// methods. The Xxx prefix is the table's configured domain object name.
		String domainObjectName = introspectedTable.getTableConfiguration().getDomainObjectName();
		// 文件名
		FullyQualifiedJavaType queryDaoType = new FullyQualifiedJavaType(properties.getProperty("daoPackage") + ".base." + domainObjectName + "QueryDao");
		// 类
		Interface queryDao = new Interface(queryDaoType);
		// public
		queryDao.setVisibility(JavaVisibility.PUBLIC);
		// 导入包
		if (null != primaryKeyImport) {
			// 主键对象
			queryDao.addImportedType(new FullyQualifiedJavaType(primaryKeyImport));
		}
		// DaoException
		queryDao.addImportedType(new FullyQualifiedJavaType(properties.getProperty("daoExceptionPackage") + ".DaoException"));
		// 实体对象
		queryDao.addImportedType(new FullyQualifiedJavaType(properties.getProperty("entityPackage") + "." + domainObjectName));

		// 注释
		commentGenerator.addJavaFileComment(queryDao);

		// The GeneratedJavaFile holds the Interface object itself, so the method added further
		// down still ends up in the rendered source even though the wrapper is built first.
		GeneratedJavaFile queryDaoFile = new GeneratedJavaFile(queryDao, properties.getProperty("targetProject"), context.getProperty("javaFileEncoding"),
				context.getJavaFormatter());
		// XxxQueryDao 添加方法 queryDomainObjectName + ByPrimaryKey
		if (null != primaryKeyImport) {
			// Return, parameter and exception types are given by simple name. They resolve in the
			// generated source only through the entity, key and DaoException imports added above.
			Method method = new Method();
			method.setVisibility(JavaVisibility.PUBLIC);
			// 方法返回类型
			method.setReturnType(new FullyQualifiedJavaType(domainObjectName));
			// 方法名
			method.setName("query" + domainObjectName + "ByPrimaryKey");
			// 方法首参数
			method.addParameter(new Parameter(new FullyQualifiedJavaType(primaryKeyType), primaryKeyName));
			// 方法抛出异常
			method.addException(new FullyQualifiedJavaType("DaoException"));

			// 方法注释
			commentGenerator.addGeneralMethodComment(method, introspectedTable);

			// 添加方法
			queryDao.addMethod(method);

			
		}
		return queryDaoFile;
	}

	/*
	 * 4. XxxQueryDaoImpl
	 */
	private GeneratedJavaFile createQueryDaoImplFile(CommentGenerator commentGenerator, IntrospectedTable introspectedTable, String primaryKeyImport, String primaryKeyType, String primaryKeyName) {
		// Builds XxxQueryDaoImpl in daoPackage.base.impl, a Spring service that implements
		// XxxQueryDao by delegating to an autowired XxxMapper from mapperPackage. It turns a null
		// lookup result into a thrown DaoException.
		String domainObjectName = introspectedTable.getTableConfiguration().getDomainObjectName();
		// charAt(0) throws StringIndexOutOfBoundsException if the domain object name has no
		// characters.
		String firstChar = String.valueOf(Character.toLowerCase(domainObjectName.charAt(0)));
		// objectName is the domain name with its first letter lower-cased; for example, UserInfo
		// gives userInfo. It names both the Spring bean, as userInfoQueryDao, and the mapper
		// field, as userInfoMapper.
		String objectName = firstChar.concat(domainObjectName.substring(1));
		// 文件名,准备类名
		
		FullyQualifiedJavaType queryDaoImplType = new FullyQualifiedJavaType(properties.getProperty("daoPackage") + ".base.impl." + domainObjectName + "QueryDaoImpl");
		TopLevelClass queryDaoImpl = new TopLevelClass(queryDaoImplType);
		// Autowired...
		queryDaoImpl.addImportedType(new FullyQualifiedJavaType("org.springframework.beans.factory.annotation.Autowired"));
		// service
		queryDaoImpl.addImportedType(new FullyQualifiedJavaType("org.springframework.stereotype.Service"));
		// public
		queryDaoImpl.setVisibility(JavaVisibility.PUBLIC);

		// 实现接口
		queryDaoImpl.addSuperInterface(new FullyQualifiedJavaType(introspectedTable.getTableConfiguration().getDomainObjectName() + "QueryDao"));

		// 对象
		queryDaoImpl.addImportedType(new FullyQualifiedJavaType(properties.getProperty("entityPackage") + "." + domainObjectName));
		// 接口
		queryDaoImpl.addImportedType(new FullyQualifiedJavaType(properties.getProperty("daoPackage") + ".base." + domainObjectName + "QueryDao"));
		// 自动生成的domainObjectName + ByPrimaryKey 方法注入包
		if (null != primaryKeyImport) {
			// The key type appears only in the lookup method below, so it is imported only when
			// that method is emitted.
			queryDaoImpl.addImportedType(new FullyQualifiedJavaType(primaryKeyImport));
		}
		// 自定义异常
		queryDaoImpl.addImportedType(new FullyQualifiedJavaType(properties.getProperty("daoExceptionPackage") + ".DaoException"));
		// mapper
		queryDaoImpl.addImportedType(new FullyQualifiedJavaType(properties.getProperty("mapperPackage") + "." + domainObjectName + "Mapper"));

		// 3.添加注解
		// @Service("xxxQueryDao")
		queryDaoImpl.addAnnotation("@Service(\"" + objectName + "QueryDao\")");
		// 4. 添加自动注入的field
		Field field = new Field(objectName + "Mapper", new FullyQualifiedJavaType(domainObjectName + "Mapper"));
		// Autowired
		field.addAnnotation("@Autowired");
		// The generated method body below calls the field by exactly the name objectName plus
		// Mapper, so the field name and the body text must change together.
		queryDaoImpl.addField(field);

		// 5.实现方法 queryDomainObjectName + ByPrimaryKey
		if (null != primaryKeyImport) {
			// Must keep the same name, parameter type and parameter name as the interface method
			// built in createQueryDaoFile, or the generated @Override fails to compile.
			Method method = new Method();
			// Override
			method.addAnnotation("@Override");
			// public
			method.setVisibility(JavaVisibility.PUBLIC);
			// 方法返回类型
			method.setReturnType(new FullyQualifiedJavaType(domainObjectName));
			// 方法名
			method.setName("query" + domainObjectName + "ByPrimaryKey");
			// 方法首参数
			method.addParameter(new Parameter(new FullyQualifiedJavaType(primaryKeyType), primaryKeyName));
			// 方法抛出异常
			method.addException(new FullyQualifiedJavaType("DaoException"));

			// xxxMapper.selectByPrimaryKey(primaryKeyName);
			method.addBodyLine(domainObjectName + " record = " + objectName + "Mapper.selectByPrimaryKey(" + primaryKeyName + ");");
			// 判断空
			method.addBodyLine("if(null == record){");

			// The generated print logs a warning with the code and message, then returns the same
			// static instance. The generated code therefore throws that shared
			// DAO_SELECTONE_IS_NULL object whenever selectByPrimaryKey finds no row.
			method.addBodyLine("throw DaoException.DAO_SELECTONE_IS_NULL.print();");
			method.addBodyLine("}");
			// Only a non-null record reaches this return, so callers of the generated lookup never
			// receive null.
			method.addBodyLine("return record;");
			// 方法注释
			commentGenerator.addGeneralMethodComment(method, introspectedTable);

			// 添加方法
			queryDaoImpl.addMethod(method);
			
		}

		// queryDaoImpl注释
		commentGenerator.addJavaFileComment(queryDaoImpl);

		// Adds the file comment after all members are in place; the wrapper uses the same
		// targetProject and encoding as every other builder.
		GeneratedJavaFile queryDaoImplFile = new GeneratedJavaFile(queryDaoImpl, properties.getProperty("targetProject"), context.getProperty("javaFileEncoding"),
				context.getJavaFormatter());
		return queryDaoImplFile;
	}

	/*
	 * 5. XxxTransDao
	 */
	private GeneratedJavaFile createTransDaoFile(CommentGenerator commentGenerator, IntrospectedTable introspectedTable, String primaryKeyImport, String primaryKeyType, String primaryKeyName) {
		// Builds the XxxTransDao interface in daoPackage.base. It extends XxxQueryDao, so one
		// reference offers both the write methods and the key lookup. The two insert methods are
		// always declared; the two updates and the delete exist only when a key was found.
		String domainObjectName = introspectedTable.getTableConfiguration().getDomainObjectName();
		// 文件名
		FullyQualifiedJavaType transDaoType = new FullyQualifiedJavaType(properties.getProperty("daoPackage") + ".base." + domainObjectName + "TransDao");
		// 类
		Interface transDao = new Interface(transDaoType);
		// public
		transDao.setVisibility(JavaVisibility.PUBLIC);
		// 继承接口
		// queryDao接口
		transDao.addSuperInterface(new FullyQualifiedJavaType(properties.getProperty("daoPackage") + ".base." + domainObjectName + "QueryDao"));
		// 对象
		transDao.addImportedType(new FullyQualifiedJavaType(properties.getProperty("entityPackage") + "." + domainObjectName));
		// 自定义异常
		transDao.addImportedType(new FullyQualifiedJavaType(properties.getProperty("daoExceptionPackage") + ".DaoException"));
		// 主键对象
		if (null != primaryKeyImport) {
			// The key type is used only by doDeleteByPrimaryKey's parameter, so it is imported
			// under the same condition as that method.
			transDao.addImportedType(new FullyQualifiedJavaType(primaryKeyImport));
		}

		// doInsert
		Method method = null;
		// One Method variable is reused, but each block assigns a new Method before configuring
		// it, so no annotation, parameter or exception carries over from one declaration to the
		// next.
		method = new Method();
		// No return type is set on these write declarations. The implementation builder likewise
		// sets none, and its bodies end without a return statement.
		method.setVisibility(JavaVisibility.PUBLIC);
		// 方法名
		method.setName("doInsert");
		// 方法首参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType(introspectedTable.getTableConfiguration().getDomainObjectName()), "record"));
		// 方法抛出异常
		method.addException(new FullyQualifiedJavaType("DaoException"));
		// 方法注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);
		// 添加方法
		transDao.addMethod(method);

		// doInsertSelective
		method = new Method();
		method.setVisibility(JavaVisibility.PUBLIC);
		// 方法名
		method.setName("doInsertSelective");
		// 方法首参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType(introspectedTable.getTableConfiguration().getDomainObjectName()), "record"));
		// 方法抛出异常
		method.addException(new FullyQualifiedJavaType("DaoException"));
		// 方法注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);
		// 添加方法
		transDao.addMethod(method);

		// doUpdateByPrimaryKey
		if (null != primaryKeyImport) {
			// Update takes the whole entity rather than the key, because the mapper's
			// updateByPrimaryKey reads the key values from the record itself.
			method = new Method();
			method.setVisibility(JavaVisibility.PUBLIC);
			// 方法名
			method.setName("doUpdateByPrimaryKey");
			// 方法首参数
			method.addParameter(new Parameter(new FullyQualifiedJavaType(introspectedTable.getTableConfiguration().getDomainObjectName()), "record"));
			// 方法抛出异常
			method.addException(new FullyQualifiedJavaType("DaoException"));
			// 方法注释
			commentGenerator.addGeneralMethodComment(method, introspectedTable);
			// 添加方法
			transDao.addMethod(method);
		}

		// doUpdateByPrimaryKeySelective
		if (null != primaryKeyImport) {
			// The selective variant has the same signature as the full update. Only the mapper
			// call in the implementation differs.
			method = new Method();
			method.setVisibility(JavaVisibility.PUBLIC);
			// 方法名
			method.setName("doUpdateByPrimaryKeySelective");
			// 方法首参数
			method.addParameter(new Parameter(new FullyQualifiedJavaType(introspectedTable.getTableConfiguration().getDomainObjectName()), "record"));
			// 方法抛出异常
			method.addException(new FullyQualifiedJavaType("DaoException"));
			// 方法注释
			commentGenerator.addGeneralMethodComment(method, introspectedTable);
			// 添加方法
			transDao.addMethod(method);
		}

		// Unlike update, delete takes the key value alone, typed and named as worked out in the
		// entry method; for example, Long id or UserRoleKey userRoleKey.
		if (null != primaryKeyImport) {
			// doDeleteByPrimaryKey
			method = new Method();
			method.setVisibility(JavaVisibility.PUBLIC);
			// 方法名
			method.setName("doDeleteByPrimaryKey");
			// 方法首参数
			method.addParameter(new Parameter(new FullyQualifiedJavaType(primaryKeyType), primaryKeyName));
			// 方法抛出异常
			method.addException(new FullyQualifiedJavaType("DaoException"));
			// 方法注释
			commentGenerator.addGeneralMethodComment(method, introspectedTable);
			// 添加方法
			transDao.addMethod(method);
		}

		// 注释
		commentGenerator.addJavaFileComment(transDao);

		GeneratedJavaFile transDaoFile = new GeneratedJavaFile(transDao, properties.getProperty("targetProject"), context.getProperty("javaFileEncoding"),
				context.getJavaFormatter());
		return transDaoFile;
	}

	/*
	 * 6. XxxTransDaoImpl
	 */
	private GeneratedJavaFile createTransDaoImplFile(CommentGenerator commentGenerator, IntrospectedTable introspectedTable, String primaryKeyImport, String primaryKeyType, String primaryKeyName) {
		// Builds XxxTransDaoImpl in daoPackage.base.impl. It extends XxxQueryDaoImpl to inherit
		// the key lookup and implements XxxTransDao, adding write bodies that each check the
		// mapper's affected-row count.
		String domainObjectName = introspectedTable.getTableConfiguration().getDomainObjectName();
		String firstChar = String.valueOf(Character.toLowerCase(domainObjectName.charAt(0)));
		// Same lower-casing as in the query implementation. The bean name becomes, for example,
		// userInfoTransDao, so the two beans for one table get different names.
		String objectName = firstChar.concat(domainObjectName.substring(1));
		// 文件名,准备类名
		FullyQualifiedJavaType transDaoImplType = new FullyQualifiedJavaType(properties.getProperty("daoPackage") + ".base.impl." + domainObjectName + "TransDaoImpl");
		TopLevelClass transDaoImpl = new TopLevelClass(transDaoImplType);
		// public
		transDaoImpl.setVisibility(JavaVisibility.PUBLIC);
		// 2. 导入包
		// Autowired
		transDaoImpl.addImportedType(new FullyQualifiedJavaType("org.springframework.beans.factory.annotation.Autowired"));
		// service
		transDaoImpl.addImportedType(new FullyQualifiedJavaType("org.springframework.stereotype.Service"));
		// transDao接口
		transDaoImpl.addImportedType(new FullyQualifiedJavaType(properties.getProperty("daoPackage") + ".base." + domainObjectName + "TransDao"));
		// 导入mapper
		transDaoImpl.addImportedType(new FullyQualifiedJavaType(properties.getProperty("mapperPackage") + "." + domainObjectName + "Mapper"));
		// 导入对象
		transDaoImpl.addImportedType(new FullyQualifiedJavaType(properties.getProperty("entityPackage") + "." + domainObjectName));
		// 导入异常对象
		transDaoImpl.addImportedType(new FullyQualifiedJavaType(properties.getProperty("daoExceptionPackage") + ".DaoException"));

		// 主键对象
		if (null != primaryKeyImport) {
			transDaoImpl.addImportedType(new FullyQualifiedJavaType(primaryKeyImport));
		}

		// 3.添加注解
		// @Service("xxxTransDao")
		transDaoImpl.addAnnotation("@Service(\"" + objectName + "TransDao\")");
		
		// 4. 继承 queryDaoImpl实现transDao接口
		transDaoImpl.addSuperInterface(new FullyQualifiedJavaType(domainObjectName + "TransDao"));
		// Both supertypes are given by simple name. The superclass is generated into the same
		// package and so needs no import, while the TransDao interface was imported above from
		// daoPackage.base.
		transDaoImpl.setSuperClass(new FullyQualifiedJavaType(domainObjectName + "QueryDaoImpl"));
		
		
		// 5. 添加自动注入的field
		Field field = new Field(objectName + "Mapper", new FullyQualifiedJavaType(domainObjectName + "Mapper"));
		// Autowired
		field.addAnnotation("@Autowired");
		// Declares a mapper field with the same name as the superclass's field. The write bodies
		// in this class use this field, while the inherited lookup uses the superclass's.
		transDaoImpl.addField(field);
		
		
		// 6、实现transDao方法
		// doInsert
		Method method = null;
		// Each write method treats any row count other than exactly 1 as a failure. Both 0 and a
		// count above 1 lead to the throw.
		method = new Method();
		// Override
		method.addAnnotation("@Override");
		// public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 方法名
		method.setName("doInsert");
		// 方法首参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType(introspectedTable.getTableConfiguration().getDomainObjectName()), "record"));
		// 方法抛出异常
		method.addException(new FullyQualifiedJavaType("DaoException"));

		// xxxMapper.insert(record);
		method.addBodyLine("int intRlt = " + objectName + "Mapper.insert(record);");
		// 判断!=1
		method.addBodyLine("if (1 != intRlt) {");
		// Throws the shared DAO_INSERT_RESULT_0 instance after print has logged it. When the count
		// is 1 the generated method simply ends.
		method.addBodyLine("throw DaoException.DAO_INSERT_RESULT_0.print();");
		method.addBodyLine("}");
		// 方法注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);
		transDaoImpl.addMethod(method);

		// doInsertSelective
		method = new Method();
		// Override
		method.addAnnotation("@Override");
		// public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 方法名
		method.setName("doInsertSelective");
		// 方法首参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType(introspectedTable.getTableConfiguration().getDomainObjectName()), "record"));
		// 方法抛出异常
		method.addException(new FullyQualifiedJavaType("DaoException"));

		// xxxMapper.insertSelective(record);
		method.addBodyLine("int intRlt = " + objectName + "Mapper.insertSelective(record);");
		// 判断!=1
		method.addBodyLine("if (1 != intRlt) {");
		// The selective insert skips null properties of the record, but the same exactly-one-row
		// rule and the same exception instance apply.
		method.addBodyLine("throw DaoException.DAO_INSERT_RESULT_0.print();");
		method.addBodyLine("}");
		// 方法注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);

		// 添加方法
		transDaoImpl.addMethod(method);
		
		// doUpdateByPrimaryKey
		if (null != primaryKeyImport) {
			// The update and delete blocks use the same key check as the interface builder, so
			// this class implements exactly the write methods the interface declares.
			method = new Method();
			// Override
			method.addAnnotation("@Override");
			// public
			method.setVisibility(JavaVisibility.PUBLIC);
			
			// 方法名
			method.setName("doUpdateByPrimaryKey");
			// 方法首参数
			method.addParameter(new Parameter(new FullyQualifiedJavaType(introspectedTable.getTableConfiguration().getDomainObjectName()), "record"));
			// 方法抛出异常
			method.addException(new FullyQualifiedJavaType("DaoException"));

			// xxxMapper.updateByPrimaryKey(record);
			method.addBodyLine("int updRlt = " + objectName + "Mapper.updateByPrimaryKey(record);");
			// 判断!=1
			method.addBodyLine("if (1 != updRlt) {");
			// updateByPrimaryKey writes every column from the record. A count other than 1, such
			// as 0 when no row has that key, throws DAO_UPDATE_RESULT_0.
			method.addBodyLine("throw DaoException.DAO_UPDATE_RESULT_0.print();");
			method.addBodyLine("}");
			// 方法注释
			commentGenerator.addGeneralMethodComment(method, introspectedTable);

			// 添加方法
			transDaoImpl.addMethod(method);
		}
		// doUpdateByPrimaryKeySelective
		if (null != primaryKeyImport) {
			method = new Method();
			// Override
			method.addAnnotation("@Override");
			// public
			method.setVisibility(JavaVisibility.PUBLIC);
			// 方法名
			method.setName("doUpdateByPrimaryKeySelective");
			// 方法首参数
			method.addParameter(new Parameter(new FullyQualifiedJavaType(introspectedTable.getTableConfiguration().getDomainObjectName()), "record"));
			// 方法抛出异常
			method.addException(new FullyQualifiedJavaType("DaoException"));

			// xxxMapper.updateByPrimaryKeySelective(record);
			method.addBodyLine("int updRlt = " + objectName + "Mapper.updateByPrimaryKeySelective(record);");
			// 判断!=1
			method.addBodyLine("if (1 != updRlt) {");
			// The selective update leaves columns alone whose record property is null, and it
			// fails on the same count rule with the same exception instance.
			method.addBodyLine("throw DaoException.DAO_UPDATE_RESULT_0.print();");
			method.addBodyLine("}");
			// 方法注释
			commentGenerator.addGeneralMethodComment(method, introspectedTable);

			// 添加方法
			transDaoImpl.addMethod(method);
		}
		
		// doDeleteByPrimaryKey
		if (null != primaryKeyImport) {
			// The body passes the parameter by primaryKeyName, so the parameter name and the
			// generated body text must stay in step.
			method = new Method();
			// Override
			method.addAnnotation("@Override");
			// public
			method.setVisibility(JavaVisibility.PUBLIC);
			
			// 方法名
			method.setName("doDeleteByPrimaryKey");
			// 方法首参数
			method.addParameter(new Parameter(new FullyQualifiedJavaType(primaryKeyType), primaryKeyName));
			// 方法抛出异常
			method.addException(new FullyQualifiedJavaType("DaoException"));

			// xxxMapper.deleteByPrimaryKey(primaryKeyName);
			method.addBodyLine("int delRlt = " + objectName + "Mapper.deleteByPrimaryKey(" + primaryKeyName + ");");
			// 判断!=1
			method.addBodyLine("if (1 != delRlt) {");
			// For example, deleting a key with no matching row makes deleteByPrimaryKey return 0,
			// which throws DAO_DELETE_RESULT_0.
			method.addBodyLine("throw DaoException.DAO_DELETE_RESULT_0.print();");
			method.addBodyLine("}");
			// 方法注释
			commentGenerator.addGeneralMethodComment(method, introspectedTable);

			// 添加方法
			transDaoImpl.addMethod(method);
		}

		// transDaoImpl注释
		commentGenerator.addJavaFileComment(transDaoImpl);
		GeneratedJavaFile transDaoImplFile = new GeneratedJavaFile(transDaoImpl, properties.getProperty("targetProject"), context.getProperty("javaFileEncoding"),
				context.getJavaFormatter());
		return transDaoImplFile;
	}

	// 2.create DaoException.java
	private GeneratedJavaFile createDaoExceptionFile(CommentGenerator commentGenerator,
			IntrospectedTable introspectedTable) {
		// 文件名,准备类名
		FullyQualifiedJavaType daoExceptionType = new FullyQualifiedJavaType(properties.getProperty("daoExceptionPackage") + ".DaoException");
		// Builds DaoException in daoExceptionPackage, a subclass of Exception, so every generated
		// DAO method makes its callers catch or declare it. Its public static instances pair an
		// ExceptionConstants code of the same name with a fixed message, and print is what the
		// generated DAO bodies call before throwing.
		TopLevelClass daoException = new TopLevelClass(daoExceptionType);
		// 导入包
		// logger
		daoException.addImportedType(new FullyQualifiedJavaType("org.slf4j.Logger"));
		// LoggerFactory
		daoException.addImportedType(new FullyQualifiedJavaType("org.slf4j.LoggerFactory"));
		// exceptionConstants
		daoException.addImportedType(new FullyQualifiedJavaType(properties.getProperty("constantsPackage") + ".ExceptionConstants"));
		// public
		daoException.setVisibility(JavaVisibility.PUBLIC);
		// 扩展Exception
		daoException.setSuperClass(new FullyQualifiedJavaType("Exception"));

		// 3. 插入静态成员变量
		// 3.1 DAO_INSERT_RESULT_0
		Field field = null;
		// DAO_INSERT_RESULT_0
		field = new Field("DAO_INSERT_RESULT_0", new FullyQualifiedJavaType("DaoException"));
		// final
		field.setFinal(true);
		// static
		field.setStatic(true);
		// public
		field.setVisibility(JavaVisibility.PUBLIC);
		// 初始化
		field.setInitializationString("new DaoException(ExceptionConstants.DAO_INSERT_RESULT_0,\n            \"database operation,insert result  0\")");
		// 添加field
		daoException.addField(field);

		// DAO_UPDATE_RESULT_0
		field = new Field("DAO_UPDATE_RESULT_0", new FullyQualifiedJavaType("DaoException"));
		// final
		field.setFinal(true);
		// static
		field.setStatic(true);
		// public
		field.setVisibility(JavaVisibility.PUBLIC);
		// 初始化
		field.setInitializationString("new DaoException(ExceptionConstants.DAO_UPDATE_RESULT_0,\n            \"database operation,update result  0\")");
		// 添加field
		daoException.addField(field);

		// DAO_DELETE_RESULT_0
		field = new Field("DAO_DELETE_RESULT_0", new FullyQualifiedJavaType("DaoException"));
		// final
		field.setFinal(true);
		// static
		field.setStatic(true);
		// public
		field.setVisibility(JavaVisibility.PUBLIC);
		// 初始化
		field.setInitializationString("new DaoException(ExceptionConstants.DAO_DELETE_RESULT_0,\n            \"database operation,delete result 0\")");
		// 添加field
		daoException.addField(field);

		// DAO_SELECTONE_IS_NULL
		field = new Field("DAO_SELECTONE_IS_NULL", new FullyQualifiedJavaType("DaoException"));
		// final
		field.setFinal(true);
		// static
		field.setStatic(true);
		// public
		field.setVisibility(JavaVisibility.PUBLIC);
		// 初始化
		field.setInitializationString("new DaoException(ExceptionConstants.DAO_SELECTONE_IS_NULL,\n            \"database operation,selectOne result null\")");
		// 添加field
		daoException.addField(field);

		// DAO_LIST_IS_NULL
		field = new Field("DAO_LIST_IS_NULL", new FullyQualifiedJavaType("DaoException"));
		// final
		field.setFinal(true);
		// static
		field.setStatic(true);
		// public
		field.setVisibility(JavaVisibility.PUBLIC);
		// 初始化
		field.setInitializationString("new DaoException(ExceptionConstants.DAO_LIST_IS_NULL,\n            \"database operation,list result null\")");
		// 添加field
		daoException.addField(field);

		// serialVersionUID
		field = new Field("serialVersionUID", new FullyQualifiedJavaType("long"));
		// final
		field.setFinal(true);
		// static
		field.setStatic(true);
		// public
		field.setVisibility(JavaVisibility.PUBLIC);
		// 初始化
		field.setInitializationString("1L");
		// 添加field
		daoException.addField(field);

		// logger
		field = new Field("logger", new FullyQualifiedJavaType("Logger"));
		// final
		field.setFinal(true);
		// static
		field.setStatic(true);
		// public
		field.setVisibility(JavaVisibility.PUBLIC);
		// 初始化
		field.setInitializationString(" LoggerFactory.getLogger(DaoException.class)");
		// 添加field
		daoException.addField(field);

		// msg
		field = new Field("msg", new FullyQualifiedJavaType("String"));
		// msg and code are set only by the three-argument constructor. The other constructors only
		// call super, so getCode and getMsg return null for exceptions built through them.
		field.setVisibility(JavaVisibility.PROTECTED);
		// 添加field
		daoException.addField(field);

		// code
		field = new Field("code", new FullyQualifiedJavaType("String"));
		field.setVisibility(JavaVisibility.PROTECTED);

		// 添加field
		daoException.addField(field);

		// 添加构造方法
		Method method = null;
		// DaoException
		method = new Method();
		// public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 构造方法
		method.setConstructor(true);
		// 方法名称
		method.setName("DaoException");
		// 方法返回值
		method.setReturnType(new FullyQualifiedJavaType("DaoException"));
		// 方法首参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType("String"), "code"));
		// 方法次参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType("String"), "msgFormat"));
		// 方法第三参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType("Object..."), "args"));
		// 方法体
		method.addBodyLine("super(String.format(msgFormat, args));");
		// The static instances call this constructor with two strings and an empty args array.
		// Their messages contain no format specifiers, so String.format returns them unchanged;
		// for example, the insert instance's msg is exactly its literal text.
		method.addBodyLine("this.code = code;");
		// msgFormat is formatted a second time with the same args to fill msg. The generated
		// newInstance reuses this constructor with its own code and a new message, for example
		// keeping the update code while formatting a caller-supplied text.
		method.addBodyLine("this.msg = String.format(msgFormat, args);");

		// 添加注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);

		// 添加方法
		daoException.addMethod(method);

		// DaoException
		method = new Method();
		// public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 构造方法
		method.setConstructor(true);
		// 方法名称
		method.setName("DaoException");
		// 方法返回值
		method.setReturnType(new FullyQualifiedJavaType("DaoException"));
		// 方法体
		method.addBodyLine("super();");

		// 添加注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);

		// 添加方法
		daoException.addMethod(method);

		// DaoException
		method = new Method();
		// public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 构造方法
		method.setConstructor(true);
		// 方法名称
		method.setName("DaoException");
		// 方法返回值
		method.setReturnType(new FullyQualifiedJavaType("DaoException"));
		// 方法首参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType("String"), "message"));
		// 方法次参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType("Throwable"), "cause"));
		// 方法体
		method.addBodyLine("super(message, cause);");

		// 添加注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);

		// 添加方法
		daoException.addMethod(method);

		// DaoException
		method = new Method();
		// public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 构造方法
		method.setConstructor(true);
		// 方法名称
		method.setName("DaoException");
		// 方法返回值
		method.setReturnType(new FullyQualifiedJavaType("DaoException"));
		// 方法首参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType("Throwable"), "cause"));
		// 方法体
		method.addBodyLine("super(cause);");

		// 添加注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);

		// 添加方法
		daoException.addMethod(method);

		// DaoException
		method = new Method();
		// public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 构造方法
		method.setConstructor(true);
		// 方法名称
		method.setName("DaoException");
		// 方法返回值
		method.setReturnType(new FullyQualifiedJavaType("DaoException"));
		// 方法首参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType("String"), "message"));
		// 方法体
		method.addBodyLine("super(message);");

		// 添加注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);

		// 添加方法
		daoException.addMethod(method);

		// getMsg
		method = new Method();
		// 方法名称
		method.setName("getMsg");
		// public
		method.setVisibility(JavaVisibility.PUBLIC);

		// 方法返回值
		method.setReturnType(new FullyQualifiedJavaType("String"));

		// 方法体
		method.addBodyLine("return msg;");

		// 添加注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);

		// 添加方法
		daoException.addMethod(method);

		// getCode
		method = new Method();
		// public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 方法名称
		method.setName("getCode");
		// 方法返回值
		method.setReturnType(new FullyQualifiedJavaType("String"));
		// 方法体
		method.addBodyLine("return code;");

		// 添加注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);

		// 添加方法
		daoException.addMethod(method);

		// newInstance
		method = new Method();
		// public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 方法名称
		method.setName("newInstance");
		// 方法返回值
		method.setReturnType(new FullyQualifiedJavaType("DaoException"));
		// 方法首参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType("String"), "msgFormat"));
		// 方法次参数
		method.addParameter(new Parameter(new FullyQualifiedJavaType(" Object..."), "args"));
		// 方法体
		method.addBodyLine("return new DaoException(this.code, msgFormat, args);");

		// 添加注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);

		// 添加方法
		daoException.addMethod(method);

		// print
		method = new Method();
		// public
		method.setVisibility(JavaVisibility.PUBLIC);
		// 方法名称
		method.setName("print");
		// 方法返回值
		method.setReturnType(new FullyQualifiedJavaType("DaoException"));
		// 方法体
		method.addBodyLine("logger.warn(\"==>DaoException, code:\" + this.code + \", msg:\" + this.msg);");
		// Returning this lets the generated DAO bodies log and throw in one expression, as throw
		// DaoException.X.print().
		method.addBodyLine("return this;");

		// 添加注释
		commentGenerator.addGeneralMethodComment(method, introspectedTable);

		// 添加方法
		daoException.addMethod(method);

		// daoException注释
		commentGenerator.addJavaFileComment(daoException);

		// Like ExceptionConstants, this class has the same package and name on every call, so it
		// is returned again for each table processed.
		GeneratedJavaFile daoExceptionFile = new GeneratedJavaFile(daoException, properties.getProperty("targetProject"), context.getProperty("javaFileEncoding"),
				context.getJavaFormatter());
		return daoExceptionFile;
	}
	// 1.create ExceptionConstants.java
		private GeneratedJavaFile createExceptionConstantsFile(CommentGenerator commentGenerator,
				IntrospectedTable introspectedTable) {
			// 文件名,准备类名
			FullyQualifiedJavaType exceptionConstantsType = new FullyQualifiedJavaType(properties.getProperty("constantsPackage") + ".ExceptionConstants");
			// 新建类
			TopLevelClass exceptionConstants = new TopLevelClass(exceptionConstantsType);
			
			// public
			exceptionConstants.setVisibility(JavaVisibility.PUBLIC);

			// 3. 插入静态成员变量
			// 3.1 SYSTEM_EXCEPTION
			Field field = null;
			// SYSTEM_EXCEPTION
			field = new Field("SYSTEM_EXCEPTION", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"999999\"");
			// 添加field
			exceptionConstants.addField(field);
			
			// DAO_INSERT_RESULT_0
			field = new Field("DAO_INSERT_RESULT_0", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"100001\"");
			// 添加field
			exceptionConstants.addField(field);

			// DAO_UPDATE_RESULT_0
			field = new Field("DAO_UPDATE_RESULT_0", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"100002\"");
			// 添加field
			exceptionConstants.addField(field);

			// DAO_DELETE_RESULT_0
			field = new Field("DAO_DELETE_RESULT_0", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"100003\"");
			// 添加field
			exceptionConstants.addField(field);

			// DAO_SELECTONE_IS_NULL
			field = new Field("DAO_SELECTONE_IS_NULL", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"100004\"");
			// 添加field
			exceptionConstants.addField(field);

			// DAO_LIST_IS_NULL
			field = new Field("DAO_LIST_IS_NULL", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"100005\"");
			// 添加field
			exceptionConstants.addField(field);
			
			// BIZ_NOT_EXIST
			field = new Field("BIZ_NOT_EXIST", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"200001\"");
			// 添加field
			exceptionConstants.addField(field);

			// BIZ_HAS_EXIST
			field = new Field("BIZ_HAS_EXIST", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"200002\"");
			// 添加field
			exceptionConstants.addField(field);

			// BIZ_CREATE_FAIL
			field = new Field("BIZ_CREATE_FAIL", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"200003\"");
			// 添加field
			exceptionConstants.addField(field);

			// BIZ_MODIFY_FAIL
			field = new Field("BIZ_MODIFY_FAIL", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"200004\"");
			// 添加field
			exceptionConstants.addField(field);

			// BIZ_DELETE_FAIL
			field = new Field("BIZ_DELETE_FAIL", new FullyQualifiedJavaType("String"));
			// final
			field.setFinal(true);
			// static
			field.setStatic(true);
			// public
			field.setVisibility(JavaVisibility.PUBLIC);
			// 初始化
			field.setInitializationString("\"200005\"");
			// 添加field
			exceptionConstants.addField(field);

			
			
			// Builds ExceptionConstants in constantsPackage as public static final String codes.
			// Initialization strings include their quotes because they are emitted as Java source
			// text. DaoException's five instances refer to the DAO_ codes by name, while
			// SYSTEM_EXCEPTION and the BIZ_ codes are not referenced by anything this plugin
			// generates.
			GeneratedJavaFile exceptionConstantsFile = new GeneratedJavaFile(exceptionConstants, properties.getProperty("targetProject"), context.getProperty("javaFileEncoding"),
					context.getJavaFormatter());
			return exceptionConstantsFile;
		}

}
