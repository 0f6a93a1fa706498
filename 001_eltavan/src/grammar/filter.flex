/* Scanner of the query language of com.eltavan.ilib.base.filter. Its tables, made with
   JFlex 1.4.3 (--table), are in Lexer: the DFA states are renumbered so that each state is
   a case of Lexer.next_token() with the action below; lexical state k starts in state k. */
package com.eltavan.ilib.base.filter;
%%
%class Lexer
%int
%7bit
%state BRACKET END
%%
<YYINITIAL> {
  [ \t\r\n\f]              { return 4; }
  "["                      { return 5; }
  [0-9]                    { return 6; }
  [-=#~:]                  { return 7; }
  "Cl" | "Br" | [BCNOPSFI] | [bcnops] { return 8; }
  "%" [0-9]+               { return 61; }
  "("                      { return 34; }
  ")"                      { return 36; }
  "{"                      { return 37; }
  "}"                      { return 38; }
}
<BRACKET> {
  "]"                      { return 39; }
  "$("                     { return 73; }
  "#" [0-9]+               { return 62; }
  "+"                      { return 49; }
  "++"                     { return 72; }
  "+" [0-9]+               { return 71; }
  "-"                      { return 47; }
  "--"                     { return 69; }
  "-" [0-9]+               { return 68; }
  "H"                      { return 41; }
  "H" [0-9]+               { return 63; }
  "D"                      { return 46; }
  "D" [0-9]+               { return 67; }
  "R"                      { return 43; }
  "R" [0-9]+               { return 65; }
  "r"                      { return 42; }
  "r" [0-9]+               { return 64; }
  "v"                      { return 48; }
  "v" [0-9]+               { return 70; }
  "X"                      { return 45; }
  "X" [0-9]+               { return 66; }
  [A-Z][a-z]? | [bcnops]   { return 8; }
}
<YYINITIAL,BRACKET> {
  ","                      { return 30; }
  "!"                      { return 31; }
  "&"                      { return 32; }
  ";"                      { return 33; }
  .|\n                     { return 3; }
}
<END> .|\n                 { return 51; }
