/*
 * Rewrites a JavaMethod's parameter and return types through StyleMap mappings and generates the
 * code that converts between declared and target types around the call. Rewriters chain:
 * getTargetType and rewrite each apply the previous rewriter given to the constructor first, then
 * add this rewriter's own substitutions. rewrite works on a copy, appending declarations and
 * conversion snippets to its before-call, after-call and return sections. It hands back the
 * unchanged input whenever errorCheck rejects a parameter or the return type.
 */
package oracle.jpub.j2j;

import oracle.jpub.javarefl.JavaMethod;
import oracle.jpub.publish.StyleMap;

public class ParamMethodRewriter extends MethodRewriter
{
  ParamMethodRewriter(MethodRewriter prevUmr)
  {
    m_prevUmr = prevUmr;
    // Each chained rewriter puts one more underscore in front of the previous one's getTempFix, so
    // the value differs at each level of the chain; without a previous rewriter m_tempFix keeps
    // its inherited value.
    if (m_prevUmr != null)
      // factor previous UMR into temp variable name
      m_tempFix = "_" + m_prevUmr.getTempFix();
  }

  String getTargetType(String type, int mode)
  {
    if (m_prevUmr != null)                           // check previous UMR, if any
      type = m_prevUmr.getTargetType(type, mode);    // substitute type from previous UMR

    // An IN mapping of the already substituted type takes precedence; with no mapping the type
    // passes on as the previous rewriter left it.
    StyleMap sm = StyleMap.getStyleMap(type, StyleMap.IN);
    if (sm != null)                                  // sm can take precedence
      return sm.getTargetType(type);                 // ahead of current UMR substitution
    return type;
  }

  public JavaMethod rewrite(JavaMethod method)
  {
    // A null method comes back as null, before any copy or chaining.
    if (method == null) return method;

    // Work on a copy so the original can be returned untouched when a check fails partway through.
    JavaMethod m = new JavaMethod(method);
    if (m_prevUmr != null)                    // check previous UMR, if any
      m = m_prevUmr.rewrite(m);               // substitute args from previous UMR

    /* keep track of type index and types, names */
    int native_index = 0;
    boolean gen_bodyCallParamNames = false;

    // Call names are filled in here only when the method has none yet, one per parameter, from the
    // name chosen at the end of each loop pass.
    if (m.getBodyCallParamNames() == null)
    {
      gen_bodyCallParamNames = true;
      m.setBodyCallParamNames(new String[m.getParamTypes().length]);
    }
    String[] paramBaseTypes = new String[m.getParamTypes().length];
    String[] paramTypes = new String[m.getParamTypes().length];
    String[] paramNames = new String[m.getParamTypes().length];
    {
      for (int i = 0; i < m.getParamTypes().length; i++) {
        String type = m.getParamBaseTypes()[i];
        String fullType = m.getParamTypes()[i];
        String name = m.getParamNames()[i];
        // A rejected parameter aborts the whole rewrite and returns the input method, discarding
        // everything appended to the copy so far.
        if (errorCheck(m.getSqlMethodName(), type, m.getParamModes()[i], false))
          return method;

          /* keep track of type and name */
          paramBaseTypes[native_index] = type;
          // The name array always keeps the original parameter name, and the base type stays as it
          // was unless a style map below replaces it.
          paramNames[native_index] = m.getParamNames()[i];

        if (m.getParamModes()[i] == 1)   // in mode
        {
          // An in parameter with an IN mapping goes through a temporary of the original type,
          // filled by the mapping's code before the call; the exposed base type becomes the target
          // type.
          StyleMap sm = StyleMap.getStyleMap(type, StyleMap.IN);
          if (sm != null)
          {
            name = getTempName(m.getParamNames()[i]);
            paramBaseTypes[native_index] = sm.getTargetType(type);
            m.appendBodyBeforeCall(
              "    " + type + " " + name + ";\n");
            String body = StyleMap.findProp(type, StyleMap.IN,
              name, paramNames[native_index], null);
            if (body != null)
              m.appendBodyBeforeCall(body);
          }
          // Separately, an IN_AFTER_CALL mapping adds code that runs after the call and refers to
          // the same temporary name.
          sm = StyleMap.getStyleMap(type, StyleMap.IN_AFTER_CALL);
          if (sm != null)
          {
            name = getTempName(m.getParamNames()[i]);
            String body = StyleMap.findProp(type, StyleMap.IN_AFTER_CALL,
              name, paramNames[native_index], null);
            if (body != null)
              m.appendBodyAfterCall(body);
          }
        }
        if (m.getParamModes()[i] == 3 ||   // inout mode
          m.getParamModes()[i] == 2)       // out mode
        {
          // Out and inout parameters are one-element arrays, so every conversion addresses element
          // [0] of both the temporary and the parameter.
          String sufStr = (m.getParamModes()[i] == 3)
            ? StyleMap.INOUT_BEFORE_CALL
            : StyleMap.OUT_BEFORE_CALL;
          StyleMap sm = StyleMap.getStyleMap(type, sufStr);
          // An inout type with no INOUT_BEFORE_CALL mapping reuses its IN mapping, and because the
          // IN conversion does not create the holder, the array is allocated explicitly.
          if (sm == null && m.getParamModes()[i] == 3)
          {
            sufStr = StyleMap.IN;
            sm = StyleMap.getStyleMap(type, sufStr);
          }
          if (sm != null)
          {
            name = getTempName(m.getParamNames()[i]);
            paramBaseTypes[native_index] = sm.getTargetType(type);
            m.appendBodyBeforeCall(
              "       " + fullType + " " + name + ";\n"
            );
            if (sufStr.equals(StyleMap.IN))
              m.appendBodyBeforeCall(
                "       " + name + " = new " + type + "[1];\n"
              );
            m.appendBodyBeforeCall(StyleMap.findProp(type, sufStr, name + "[0]", paramNames[native_index] + "[0]", null));
          }
          else  // No sm found for inout_before_call or in mode. Check for out
          {
            // With no before-call conversion, an OUT mapping still needs the temporary declared
            // and its one-element array allocated, so the call has a holder to write into.
            sm = StyleMap.getStyleMap(type, StyleMap.OUT);
            if (sm != null) // sm found for out mode
            {
              name = getTempName(m.getParamNames()[i]);
              paramBaseTypes[native_index] = sm.getTargetType(type);
              m.appendBodyBeforeCall(
                "       " + fullType + " " + name + ";\n"
              );
              m.appendBodyBeforeCall(
                "       " + name + " = new " + type + "[1];\n"
              );
            }
          }
          // After the call, inout uses INOUT_AFTER_CALL and out uses OUT, and either falls back to
          // OUT, which copies the temporary's [0] element back into the parameter's.
          sufStr = (m.getParamModes()[i] == 3)
            ? StyleMap.INOUT_AFTER_CALL
            : StyleMap.OUT;
          sm = StyleMap.getStyleMap(type, sufStr);
          if (sm == null)
          {
            sufStr = StyleMap.OUT;
            sm = StyleMap.getStyleMap(type, sufStr);
          }
          if (sm != null)
          {
            name = getTempName(m.getParamNames()[i]);
            String body = StyleMap.findProp(type, sufStr, name + "[0]", paramNames[native_index] + "[0]", null);
            m.appendBodyAfterCall(body);
          }
        }
        // The recorded call name is the temporary if a mapping applied, otherwise the original
        // parameter name.
        if (gen_bodyCallParamNames)
          /* we have the temp name defined */
          /* specify that in bodyCallParamNames */
          m.setBodyCallParamNames(name, i);

        // The full type is the possibly substituted base type plus the suffix modeString1 gives
        // for this mode; native_index advances once per parameter, so it always equals i.
        paramTypes[native_index] = paramBaseTypes[native_index] + modeString1[m.getParamModes()[i]];
        native_index++;
      }
    }
    m.setParamBaseTypes(paramBaseTypes);
    m.setParamTypes(paramTypes);
    m.setParamNames(paramNames);
    String retType = m.getReturnType();
    if (!m.getReturnType().equals("void"))
    {
      String sufStr = StyleMap.RETURN;
      // A method with no return style map borrows its return type's OUT mapping, and the
      // conversion is then looked up under OUT rather than RETURN.
      if (m.getReturnStyleMap() == null) // no return style map; fall back to the out mapping
      {
        sufStr = StyleMap.OUT;
        m.setReturnStyleMap(StyleMap.getStyleMap(m.getReturnType(), StyleMap.OUT));
      }
      if (m.getReturnStyleMap() != null)
      {
        // output is a different type from the input
        retType = m.getReturnStyleMap().getTargetType(m.getReturnType());
        // The call result lands in __jRt_0 of the original type and is converted into __jRt_1 of
        // the target type, which is returned; the method name gains the mapping's target suffix.
        m.appendBodyDeclReturn(
          "\n    " + retType + " __jRt_1 = " + nullify(retType) + ";\n"
        );
        m.appendBodyDeclReturn(
          "\n    " + m.getReturnType() + " __jRt_0 = " + nullify(m.getReturnType()) + ";\n"
        );
        String callExpr = "__jRt_0";
        String assignExpr = "__jRt_1";
        m.appendBodyBeforeReturn(
          "\n" +
          m.getReturnStyleMap().getProp(m.getReturnType(), sufStr, callExpr, assignExpr, null));
        m.setReturnName("__jRt_1");
        m.setName(m.getName() + m.getReturnStyleMap().getTargetSuffix());
      }
      else // no style map for return type; generate return variable
      {
        // Unmapped return types keep their type and return __jRt_0 directly.
        m.appendBodyDeclReturn(
          "\n    " + m.getReturnType() + " __jRt_0 = " + nullify(m.getReturnType()) + ";\n"
        );
        m.setReturnName("__jRt_0");
      }
    }
    m.setReturnType(retType);
    // The final return type is checked last, and a failure again yields the untouched input.
    if (errorCheck(m.getSqlMethodName(), m.getReturnType(), true))
       return method;
    return m;
  }
}
