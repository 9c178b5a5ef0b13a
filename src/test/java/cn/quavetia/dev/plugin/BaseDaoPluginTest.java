/*
 * Runs MyBatis Generator once per test class on the example configuration and keeps every
 * generated Java source in a static map keyed by fully qualified type name. Most tests only read
 * that shared map and check the DAO interfaces, DAO implementations, exception constants and
 * DaoException by text or regex. One test runs the generator again on an edited copy of the
 * configuration. Another writes all sources to disk and compiles them.
 */
package cn.quavetia.dev.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mybatis.generator.api.GeneratedJavaFile;
import org.mybatis.generator.api.MyBatisGenerator;
import org.mybatis.generator.config.Configuration;
import org.mybatis.generator.config.xml.ConfigurationParser;
import org.mybatis.generator.internal.DefaultShellCallback;

/**
 * Runs MyBatis Generator with the plug-in on the example of src/test/resources, as a user's run
 * does, and reads the Java it generates.
 */
public class BaseDaoPluginTest {
	/**
	 * Relative to the working directory, so the tests expect to be run from the project root.
	 */
	private static final String CONFIG = "src/test/resources/generatorConfig.xml";

	// fully qualified type name -> generated source, of the example run
	private static Map<String, String> generated;

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards; only the compile test
	 * uses it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void runExample() throws Exception {
		// Runs before any test, so every test sees the same map; tests must not modify it.
		generated = generate(configText(), new ArrayList<String>());
	}

	private static String configText() throws Exception {
		return new String(Files.readAllBytes(Paths.get(CONFIG)), StandardCharsets.UTF_8);
	}

	private static Map<String, String> generate(String config, List<String> warnings) throws Exception {
		// Parsing from a string lets a test edit the configuration text before it is parsed.
		// Parser warnings go into the caller's list.
		Configuration configuration = new ConfigurationParser(warnings).parseConfiguration(new StringReader(config));
		MyBatisGenerator generator = new MyBatisGenerator(configuration, new DefaultShellCallback(true), warnings);
		// Passing false keeps the output in memory instead of writing files; the null sets select
		// every context and table.
		generator.generate(null, null, null, false);
		// The TreeMap keeps names sorted, so the compile arguments come in a stable order.
		Map<String, String> files = new TreeMap<String, String>();
		for (GeneratedJavaFile file : generator.getGeneratedJavaFiles()) {
			// A second file with the same type name would replace the earlier entry.
			files.put(file.getCompilationUnit().getType().getFullyQualifiedName(), file.getFormattedContent());
		}
		return files;
	}

	// the method, its mapper call, and the DaoException it throws unless exactly one row
	private static void assertOneRowOrThrow(String source, String signature, String mapperCall, String exception) {
		// Pattern.quote makes the signature and call literal, and \s* allows any whitespace the
		// formatter adds. The group captures the result variable, and the backreference \1
		// requires the if to test that same variable. For doInsert this matches "int rows =
		// userInfoMapper.insert(record); if (1 != rows) { throw
		// DaoException.DAO_INSERT_RESULT_0.print();".
		String regex = Pattern.quote(signature + " throws DaoException {") + "\\s*int (\\w+) = " + Pattern.quote(mapperCall)
				+ "\\s*if \\(1 != \\1\\) \\{\\s*" + Pattern.quote("throw DaoException." + exception + ".print();");
		// find() rather than matches(), so the method may appear anywhere in the file; the
		// signature is the failure message.
		assertTrue(signature, Pattern.compile(regex).matcher(source).find());
	}

	@Test
	public void validateRequiresDaoPackage() throws Exception {
		List<String> warnings = new ArrayList<String>();
		// If the attribute text in the XML is written differently, replace changes nothing and the
		// warning assertion fails.
		Map<String, String> files = generate(configText().replace("\"daoPackage\" value=\"example.dao\"", "\"daoPackage\" value=\"\""), warnings);

		// The model class is still generated, but no type with "Dao" in its name is, and that
		// check covers DaoException too.
		assertTrue(warnings.toString(), warnings.contains("BaseDaoPlugin requires the daoPackage property"));
		assertTrue(files.containsKey("example.model.UserInfo"));
		for (String name : files.keySet()) {
			assertFalse(name, name.contains("Dao"));
		}
	}

	@Test
	public void singleKey() {
		assertTrue(generated.get("example.dao.base.UserInfoQueryDao").contains("UserInfo queryUserInfoByPrimaryKey(Long id) throws DaoException;"));
		String query = generated.get("example.dao.base.impl.UserInfoQueryDaoImpl");
		// The generated check here is written "if(null == record){" without spaces, so the shared
		// helper's pattern cannot be used.
		assertTrue(Pattern.compile(Pattern.quote("public UserInfo queryUserInfoByPrimaryKey(Long id) throws DaoException {")
				+ "\\s*UserInfo record = userInfoMapper.selectByPrimaryKey\\(id\\);\\s*if\\(null == record\\)\\{\\s*"
				+ Pattern.quote("throw DaoException.DAO_SELECTONE_IS_NULL.print();")).matcher(query).find());

		String trans = generated.get("example.dao.base.impl.UserInfoTransDaoImpl");
		// The transaction implementation inherits the query methods by extending the query
		// implementation.
		assertTrue(trans.contains("class UserInfoTransDaoImpl extends UserInfoQueryDaoImpl implements UserInfoTransDao"));
		assertOneRowOrThrow(trans, "doInsert(UserInfo record)", "userInfoMapper.insert(record);", "DAO_INSERT_RESULT_0");
		assertOneRowOrThrow(trans, "doInsertSelective(UserInfo record)", "userInfoMapper.insertSelective(record);", "DAO_INSERT_RESULT_0");
		assertOneRowOrThrow(trans, "doUpdateByPrimaryKey(UserInfo record)", "userInfoMapper.updateByPrimaryKey(record);", "DAO_UPDATE_RESULT_0");
		assertOneRowOrThrow(trans, "doUpdateByPrimaryKeySelective(UserInfo record)", "userInfoMapper.updateByPrimaryKeySelective(record);", "DAO_UPDATE_RESULT_0");
		assertOneRowOrThrow(trans, "doDeleteByPrimaryKey(Long id)", "userInfoMapper.deleteByPrimaryKey(id);", "DAO_DELETE_RESULT_0");
	}

	@Test
	public void compositeKeyAndNoKey() {
		// With a composite key the generated parameter is the key class, named after it.
		assertTrue(generated.get("example.dao.base.UserRoleQueryDao").contains("UserRole queryUserRoleByPrimaryKey(UserRoleKey userRoleKey) throws DaoException;"));
		assertTrue(generated.get("example.dao.base.impl.UserRoleQueryDaoImpl").contains("userRoleMapper.selectByPrimaryKey(userRoleKey);"));
		assertOneRowOrThrow(generated.get("example.dao.base.impl.UserRoleTransDaoImpl"), "doDeleteByPrimaryKey(UserRoleKey userRoleKey)",
				"userRoleMapper.deleteByPrimaryKey(userRoleKey);", "DAO_DELETE_RESULT_0");

		// Names are relative to example.dao.base. The table without a primary key must get no
		// ByPrimaryKey method at all, but it still gets the insert methods.
		String[] noKey = { "AuditLogQueryDao", "impl.AuditLogQueryDaoImpl", "AuditLogTransDao", "impl.AuditLogTransDaoImpl" };
		for (String name : noKey) {
			assertFalse(name, generated.get("example.dao.base." + name).contains("ByPrimaryKey"));
		}
		String trans = generated.get("example.dao.base.impl.AuditLogTransDaoImpl");
		assertOneRowOrThrow(trans, "doInsert(AuditLog record)", "auditLogMapper.insert(record);", "DAO_INSERT_RESULT_0");
		assertOneRowOrThrow(trans, "doInsertSelective(AuditLog record)", "auditLogMapper.insertSelective(record);", "DAO_INSERT_RESULT_0");
	}

	@Test
	public void exceptionConstantsAndDaoException() {
		String constants = generated.get("example.constants.ExceptionConstants");
		String daoException = generated.get("example.dao.exception.DaoException");
		// Entries alternate between constant name and code, so the loop steps by two and reads
		// codes[i + 1] as the value.
		String[] codes = { "SYSTEM_EXCEPTION", "999999", "DAO_INSERT_RESULT_0", "100001", "DAO_UPDATE_RESULT_0", "100002",
				"DAO_DELETE_RESULT_0", "100003", "DAO_SELECTONE_IS_NULL", "100004", "DAO_LIST_IS_NULL", "100005",
				"BIZ_NOT_EXIST", "200001", "BIZ_HAS_EXIST", "200002", "BIZ_CREATE_FAIL", "200003",
				"BIZ_MODIFY_FAIL", "200004", "BIZ_DELETE_FAIL", "200005" };
		for (int i = 0; i < codes.length; i += 2) {
			assertTrue(codes[i], constants.contains("public static final String " + codes[i] + " = \"" + codes[i + 1] + "\";"));
			// Only DAO_ codes get a DaoException constant; BIZ_ codes appear only in
			// ExceptionConstants.
			if (codes[i].startsWith("DAO_")) {
				assertTrue(codes[i], daoException.contains("public static final DaoException " + codes[i]
						+ " = new DaoException(ExceptionConstants." + codes[i] + ","));
			}
		}
		assertTrue(daoException.contains("import example.constants.ExceptionConstants;"));
		assertTrue(daoException.contains("public class DaoException extends Exception"));
	}

	@Test
	public void generatedJavaCompiles() throws Exception {
		File sources = folder.newFolder("sources");
		List<String> arguments = new ArrayList<String>();
		arguments.add("-d");
		arguments.add(folder.newFolder("classes").getPath());
		arguments.add("-classpath");
		// Compiling against the test classpath lets the generated code resolve MyBatis and the
		// other dependencies.
		arguments.add(System.getProperty("java.class.path"));
		for (Map.Entry<String, String> file : generated.entrySet()) {
			// The package path becomes directories, so each source file sits where javac expects
			// it.
			File java = new File(sources, file.getKey().replace('.', File.separatorChar) + ".java");
			java.getParentFile().mkdirs();
			Files.write(java.toPath(), file.getValue().getBytes(StandardCharsets.UTF_8));
			arguments.add(java.getPath());
		}

		// getSystemJavaCompiler returns null when no JDK compiler is available, so this test needs
		// a JDK.
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// The null streams mean standard input, output and error; a zero exit code means every
		// generated file compiled.
		assertEquals(0, javac.run(null, null, null, arguments.toArray(new String[arguments.size()])));
	}
}
